/*
 * Reads and writes the app's SQLite content: books, units, unit details, IELTS questions,
 * vocabulary with example sentences, bookmarks, practice records and tips. Each method gets the
 * database helper from Utils.getDbHelper(). Query methods run raw SQL, build a model object from
 * each cursor row through that model's Cursor constructor, and close the cursor before returning.
 * The book_mark table ties either a vocabulary id or a question id to a unit detail, and the
 * joined queries expose it as the b_id column. New vocabulary and unit_detail ids come from
 * getMaxId plus one.
 */
package com.veldenex.ieltsspeakingpracticetips.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.veldenex.ieltsspeakingpracticetips.model.Book;
import com.veldenex.ieltsspeakingpracticetips.model.BookMark;
import com.veldenex.ieltsspeakingpracticetips.model.Example;
import com.veldenex.ieltsspeakingpracticetips.model.IeltsQuestion;
import com.veldenex.ieltsspeakingpracticetips.model.Practice;
import com.veldenex.ieltsspeakingpracticetips.model.Unit;
import com.veldenex.ieltsspeakingpracticetips.model.UnitDetail;
import com.veldenex.ieltsspeakingpracticetips.model.Vocabulary;
import com.veldenex.ieltsspeakingpracticetips.utils.AES;
import com.veldenex.ieltsspeakingpracticetips.utils.Const;
import com.veldenex.ieltsspeakingpracticetips.utils.DbHelper;
import com.veldenex.ieltsspeakingpracticetips.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The class holds no fields, so every instance works the same way and calls can come from any
 * instance.
 */
public class EnglishDao {

    /**
     * Returns all books in name order, or an empty list when the table has no rows.
     */
    public List<Book> getAllBook() {
        List<Book> books = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        String sql = "select * from book order by name";
        Cursor cursor = db.exeRawSql(sql,null);
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the method returns an empty list.
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            books.add(new Book(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return books;
    }

    /**
     * The id is bound as the string form of the int. There is no ORDER BY, so units come back in
     * whatever order SQLite produces.
     */
    public List<Unit> getUnitByBook(int bookId){
        List<Unit> units = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        String sql = "select * from unit u where u.book_id = ?";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+bookId});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            units.add(new Unit(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return units;
    }

    public List<IeltsQuestion> getIeltsQuestionByUnitDetail(int unitDetailId) {
        List<IeltsQuestion> list = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        // The left join keeps questions that have no bookmark, and for them the aliased b_id
        // column is null. A question with several bookmark rows would appear once per row.
        String sql = "select iq.*,b.id as b_id from ietls_question iq left join book_mark b on iq.id = b.question_id  where iq.unit_detail_id = ? order by iq.name";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+unitDetailId});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(new IeltsQuestion(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        // Sorts by the integer before the first dot, so "2. ..." comes before "10. ...", which the
        // text order from SQL would reverse; names without that number come last. Collections.sort
        // is stable, so questions with equal numbers keep the SQL name order.
        Collections.sort(list, new Comparator<IeltsQuestion>() {
            @Override
            public int compare(IeltsQuestion t1, IeltsQuestion t2) {
                return Integer.compare(number(t1), number(t2));
            }

            private int number(IeltsQuestion question) {
                try{
                    // For a name like "12. Describe a place", the split gives "12" and the method
                    // returns 12. For "Warm-up" or " 3. Topic", with its leading space, parseInt
                    // throws and the catch returns Integer.MAX_VALUE.
                    return Integer.parseInt(question.getName().split("\\.")[0]);
                }catch (Exception ex){
                    return Integer.MAX_VALUE;
                }
            }
        });
        return list;
    }

    public List<Vocabulary> getVocabularyByUnitDetail(int unitDetailId) {
        List<Vocabulary> list = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        // The result has one row for each pairing of a word with an example and a bookmark. A word
        // with three examples therefore yields three rows, and each becomes its own Vocabulary.
        // The example columns are aliased so that their id does not clash with v.id.
        String sql = "select v.*,vx.id as ex_id,vx.sentence,vx.vocabulary_id,b.id as b_id  from vocabulary v left join v_example vx on v.id = vx.vocabulary_id  left join book_mark b on v.id = b.vocabulary_id  where v.unit_detail_id = ? order by v.word";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+unitDetailId});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(new Vocabulary(cursor));
        }
        cursor.close();
        return list;
    }

    public List<Vocabulary> getVocabularyByUnitDetailType(String type){
        List<Vocabulary> list = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        // The inner join on book_mark keeps only bookmarked words. The unit_detail join filters
        // them by type, and the left join on v_example still keeps words that have no example.
        String sql = "select v.*,vx.id as ex_id,vx.sentence,vx.vocabulary_id,b.id as b_id  from vocabulary v inner join book_mark b on v.id = b.vocabulary_id  inner join unit_detail ud on ud.id = v.unit_detail_id  left join v_example vx on v.id = vx.vocabulary_id  where ud.type = ? order by v.word";
        Cursor cursor = db.exeRawSql(sql,new String[]{type});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(new Vocabulary(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the first unit detail by name for the given unit and type. It returns null when no
     * row matches or when any step throws, because the exception is only printed.
     */
    public UnitDetail getUnitDetailByUnitAndType(int unitId,String type){
        UnitDetail unitDetail = null;
        try {
            DbHelper db = Utils.getDbHelper();
            String sql = "select * from unit_detail ud where ud.unit_id = ? and ud.type = ? order by ud.name";
            Cursor cursor = db.exeRawSql(sql,new String[]{""+unitId,type});
            cursor.moveToFirst();
            if(!cursor.isAfterLast()){
                unitDetail = new UnitDetail(cursor);
            }
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return unitDetail;
    }

    /**
     * Examples come back sorted alphabetically by sentence text, not in insertion order.
     */
    public List<Example> getExampleByVocabularyId(int vocabularyId){
        List<Example> list = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        String sql = "select * from v_example v where v.vocabulary_id = ? order by v.sentence";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+vocabularyId});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(new Example(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * The existence check means repeated calls add only one row for a word. The row stores the
     * word's unit_detail_id, which is what lets getBookMarkByUnitDetailType find it through its
     * unit_detail join.
     */
    public void insertVocIntoBookMark(Vocabulary vocabulary){
        if(!isExistVocInBookMark(vocabulary.getId())) {
            ContentValues values = new ContentValues();
            values.put("unit_detail_id", vocabulary.getUnitDetailId());
            values.put("vocabulary_id", vocabulary.getId());
            DbHelper db = Utils.getDbHelper();
            db.insert("book_mark",values);
        }
    }

    /**
     * Same guard as for vocabulary, but the question id fills question_id and vocabulary_id is not
     * set.
     */
    public void insertIqIntoBookMark(IeltsQuestion ieltsQuestion){
        if(!isExistIqInBookMark(ieltsQuestion.getId())) {
            ContentValues values = new ContentValues();
            values.put("unit_detail_id", ieltsQuestion.getUnitDetailId());
            values.put("question_id", ieltsQuestion.getId());
            DbHelper db = Utils.getDbHelper();
            db.insert("book_mark",values);
        }
    }

    /**
     * Overload for callers that hold only the two ids. It writes the same row as the object
     * version.
     */
    public void insertIqIntoBookMark(int questionId,int unitDetailId){
        if(!isExistIqInBookMark(questionId)) {
            ContentValues values = new ContentValues();
            values.put("unit_detail_id", unitDetailId);
            values.put("question_id", questionId);
            DbHelper db = Utils.getDbHelper();
            db.insert("book_mark",values);
        }
    }

    /**
     * The delete removes every book_mark row for that vocabulary id. When none exists, the check
     * skips the call.
     */
    public void deleteVocInBookMark(Vocabulary vocabulary){
        if(isExistVocInBookMark(vocabulary.getId())) {
            DbHelper db = Utils.getDbHelper();
            db.delete("book_mark"," vocabulary_id = ?",new String[]{String.valueOf(vocabulary.getId())});
        }
    }

    /**
     * Removes all bookmark rows for the question. It does nothing when the question has none.
     */
    public void deleteIqInBookMark(IeltsQuestion ieltsQuestion){
        if(isExistIqInBookMark(ieltsQuestion.getId())) {
            DbHelper db = Utils.getDbHelper();
            db.delete("book_mark"," question_id = ?",new String[]{String.valueOf(ieltsQuestion.getId())});
        }
    }

    /**
     * Id-only counterpart of the method above, with the same guard and the same delete.
     */
    public void deleteIqInBookMark(int questionId){
        if(isExistIqInBookMark(questionId)) {
            DbHelper db = Utils.getDbHelper();
            db.delete("book_mark"," question_id = ?",new String[]{String.valueOf(questionId)});
        }
    }

    /**
     * An aggregate without GROUP BY returns exactly one row even when nothing matches. So
     * moveToFirst lands on that row and getInt(0) reads 0 when there is no bookmark.
     */
    public boolean isExistVocInBookMark(int vocabularyId){
        int count = 0;
        DbHelper db = Utils.getDbHelper();
        String sql = "select count(id) from book_mark b where b.vocabulary_id = ?";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+vocabularyId});
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        if(count > 0){
            return true;
        }
        return false;
    }

    /**
     * Same counting pattern as isExistVocInBookMark, keyed on question_id.
     */
    public boolean isExistIqInBookMark(int iqId){
        int count = 0;
        DbHelper db = Utils.getDbHelper();
        String sql = "select count(id) from book_mark b where b.question_id = ?";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+iqId});
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        if(count > 0){
            return true;
        }
        return false;
    }

    /**
     * Returns the first practice row for the unit detail, or null when there is none. Without
     * ORDER BY, which row comes first among several is not fixed.
     */
    public Practice getPracticeByUnitDetail(int unitDetailId){
        DbHelper db = Utils.getDbHelper();
        String sql = "select * from practice p where p.unit_detail_id = ?";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+unitDetailId});
        cursor.moveToFirst();
        Practice practice = null;
        if(!cursor.isAfterLast()){
            practice = new Practice(cursor);
        }
        cursor.close();
        return practice;
    }

    public List<Practice> getAllPractice() {
        List<Practice> list = new ArrayList<>();
        try{
            DbHelper db = Utils.getDbHelper();
            // The left joins attach u_name, ud_type and u_type. A practice whose unit detail or
            // unit row is missing is still listed, with those columns null. If an exception occurs
            // partway through, the rows read so far are returned.
            String sql = "select p.*,u.name as u_name,ud.type as ud_type,u.type as u_type  from practice p left join unit_detail ud on p.unit_detail_id = ud.id left join unit u on u.id = ud.unit_id";
            Cursor cursor = db.exeRawSql(sql,new String[]{});
            cursor.moveToFirst();
            while (!cursor.isAfterLast()){
                list.add(new Practice(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return list;
    }

    /**
     * Writes one practice row from the given values. Status, date and audio are stored as the
     * strings passed in, with no conversion.
     */
    public void insertPractice(int unitDetailId,int startIndex,int total,String status,String date,String audio){
        ContentValues values = new ContentValues();
        values.put("unit_detail_id",unitDetailId);
        values.put("start_index",startIndex);
        values.put("total",total);
        values.put("status",status);
        values.put("date",date);
        values.put("audio",audio);
        DbHelper db = Utils.getDbHelper();
        db.insert("practice",values);
    }

    /**
     * Each practice update method changes only the named columns of the row with this id. An id
     * that matches no row changes nothing.
     */
    public void updateStartIndexInPractice(int pracId,int startIndex){
        ContentValues values = new ContentValues();
        values.put("start_index",startIndex);
        DbHelper db = Utils.getDbHelper();
        db.update("practice",values," id = ?",new String[]{String.valueOf(pracId)});
    }

    /**
     * Writes start_index and total together in one update, so the two cannot be stored from
     * different calls.
     */
    public void updateStartIndexAndTotalInPractice(int pracId,int startIndex,int total){
        ContentValues values = new ContentValues();
        values.put("start_index",startIndex);
        values.put("total",total);
        DbHelper db = Utils.getDbHelper();
        db.update("practice",values," id = ?",new String[]{String.valueOf(pracId)});
    }

    /**
     * Replaces only the status column. The other practice columns keep their values.
     */
    public void updateStatusInPractice(int pracId,String status){
        ContentValues values = new ContentValues();
        values.put("status",status);
        DbHelper db = Utils.getDbHelper();
        db.update("practice",values," id = ?",new String[]{String.valueOf(pracId)});
    }

    /**
     * Replaces only the audio column for the given practice id.
     */
    public void updateAudioInPractice(int pracId,String audio){
        ContentValues values = new ContentValues();
        values.put("audio",audio);
        DbHelper db = Utils.getDbHelper();
        db.update("practice",values," id = ?",new String[]{String.valueOf(pracId)});
    }

    /**
     * Builds one "?" per excluded id so the ids are bound as parameters. For example, {3, 7, 9}
     * gives "?,?,?", and no ids give an empty list that excludes nothing. The limit is appended
     * to the SQL text.
     */
    public List<Vocabulary> getVocabularyWithLimit(int limit,Integer[] not_in){
        List<Vocabulary> list = new ArrayList<>();
        String not_in_cmd = "";
        for(int i = 0; i < not_in.length; i++){
            not_in_cmd+= i == 0 ? "?" : ",?";
        }
        DbHelper db = Utils.getDbHelper();
        // The limit counts joined rows, not words. With limit 10, a word that has three examples
        // uses three of the ten rows. Sorting by v.id first keeps each word's rows together.
        String sql = "select v.*,vx.id as ex_id,vx.sentence,vx.vocabulary_id,b.id as b_id  from vocabulary v left join v_example vx on v.id = vx.vocabulary_id  left join book_mark b on v.id = b.vocabulary_id  where v. id not in ("+not_in_cmd+") order by v.id,v.word"+ " limit "+limit;
        // The argument array matches the placeholders one to one and in order. Each Integer is
        // turned into its string form for binding.
        String[] where_args = new String[not_in.length];
        for(int i = 0; i < not_in.length; i++){
            where_args[i] = ""+not_in[i];
        }
        Cursor cursor = db.exeRawSql(sql,where_args);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(new Vocabulary(cursor));
        }
        cursor.close();
        return list;
    }

    public List<BookMark> getBookMarkByUnitDetailType(String type){
        List<BookMark> list = new ArrayList<>();
        DbHelper db = Utils.getDbHelper();
        // The inner joins drop bookmarks whose unit detail or unit is missing. The two left joins
        // fill word for vocabulary bookmarks and name for question bookmarks, leaving the other
        // one null.
        String sql = "select bk.*,v.word,iq.name,ud.type,u.type as u_type,u.id as u_id, u.name as u_name  from book_mark bk inner join unit_detail ud  on bk.unit_detail_id = ud.id  inner join unit u on u.id = ud.unit_id left join ietls_question iq on bk.question_id = iq.id left join vocabulary v on bk.vocabulary_id = v.id where ud.type = ?";
        Cursor cursor = db.exeRawSql(sql,new String[]{type});
        cursor.moveToFirst();
        while (!cursor.isAfterLast()){
            list.add(new BookMark(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Returns a Vocabulary built from the first joined row for the id, or null when no vocabulary
     * row has that id.
     */
    public Vocabulary getVocabularyById(int vocabularyId){
        DbHelper db = Utils.getDbHelper();
        String sql = "select v.*,vx.id as ex_id,vx.sentence,vx.vocabulary_id,b.id as b_id  from vocabulary v left join v_example vx on v.id = vx.vocabulary_id  left join book_mark b on v.id = b.vocabulary_id  where v.id = ?";
        Cursor cursor = db.exeRawSql(sql,new String[]{""+vocabularyId});
        cursor.moveToFirst();
        Vocabulary vocabulary = null;
        if(!cursor.isAfterLast()){
            vocabulary = new Vocabulary(cursor);
        }
        cursor.close();
        return vocabulary;
    }

    public int getMaxId(String table){
        DbHelper db = Utils.getDbHelper();
        // The table name is joined into the SQL text because SQL parameters can bind only values,
        // not identifiers.
        String sql = "SELECT max(t.id) as maxId FROM " + table + " t";
        Cursor cursor = db.exeRawSql(sql,new String[]{});
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        return id;
    }

    /**
     * An id of -1 marks a new word. Any other id updates that existing row in place.
     */
    public void insertVoc(Vocabulary voc){
        if(voc.getId() != -1){
            ContentValues values = new ContentValues();
            values.put("word",voc.getWord());
            values.put("type",voc.getType());
            // Apostrophes in def and note are stored as "#", so "it's" is saved as "it#s". getTip
            // turns "#" back into an apostrophe for tips. The word and type fields are stored
            // unchanged.
            values.put("def",voc.getDef().replace("'","#"));
            values.put("unit_detail_id",voc.getUnitDetailId());
            values.put("note",voc.getNote().replace("'","#"));
            DbHelper db = Utils.getDbHelper();
            db.update("vocabulary",values," id = ?",new String[]{String.valueOf(voc.getId())});
        }else{
            ContentValues values = new ContentValues();
            // The new id is one above the current maximum: if the table's largest id is 41, the
            // word gets 42.
            values.put("id",Utils.getEnglishDao().getMaxId("vocabulary") + 1);
            values.put("word",voc.getWord());
            values.put("type",voc.getType());
            values.put("def",voc.getDef().replace("'","#"));
            values.put("unit_detail_id",voc.getUnitDetailId());
            values.put("note",voc.getNote().replace("'","#"));
            DbHelper db = Utils.getDbHelper();
            db.insert("vocabulary",values);
        }

    }

    /**
     * Removes only the vocabulary row. Bookmark and example rows that refer to this id are left as
     * they are.
     */
    public void deleteVocabulary(int id){
        DbHelper db = Utils.getDbHelper();
        db.delete("vocabulary"," id = ?",new String[]{String.valueOf(id)});
    }

    public void insertUnitDetail(UnitDetail unitDetail){
        try {
            // The new id is set on the passed object before the insert, so the caller can read it
            // afterwards. For example, a max id of 7 gives 8. Failures are printed, not thrown.
            unitDetail.setId(Utils.getEnglishDao().getMaxId("unit_detail") + 1);
            ContentValues values = new ContentValues();
            values.put("id", unitDetail.getId());
            values.put("name", unitDetail.getName());
            values.put("type", unitDetail.getType());
            values.put("unit_id", unitDetail.getUnitId());
            DbHelper db = Utils.getDbHelper();
            db.insert("unit_detail", values);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

    /**
     * Sets the lock column of this one unit to Const.UNIT_UNLOCK.
     */
    public void unlockUnit(Unit unit){
        ContentValues values = new ContentValues();
        values.put("lock",Const.UNIT_UNLOCK);
        DbHelper db = Utils.getDbHelper();
        db.update("unit",values," id = ?",new String[]{String.valueOf(unit.getId())});
    }

    /**
     * Writes the same unlock value with an empty where clause and no arguments, so no single-unit
     * filter applies.
     */
    public void unlockAllUnit(){
        ContentValues values = new ContentValues();
        values.put("lock",Const.UNIT_UNLOCK);
        DbHelper db = Utils.getDbHelper();
        db.update("unit",values,"",new String[]{});
    }

    public String getTip(String type){
        // This message is what the caller receives when no tip row matches the type or when
        // reading or decrypting throws.
        String tip = "There are some errors. Please restart app.";
        try {
            DbHelper db = Utils.getDbHelper();
            String sql = "select t.tip from tips t where t.type = ?";
            Cursor cursor = db.exeRawSql(sql,new String[]{type});
            cursor.moveToFirst();
            if(!cursor.isAfterLast()){
                tip = cursor.getString(cursor.getColumnIndex("tip"));
                // The stored tip is decrypted with AES.decrypt first. Only then is each "#" turned
                // back into an apostrophe, because that replacement applies to the decrypted text.
                tip = AES.decrypt(tip);
                tip = tip.replace("#","'");
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        return tip;
    }
}
