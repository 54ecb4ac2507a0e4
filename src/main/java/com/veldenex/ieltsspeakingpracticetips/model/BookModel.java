/*
 * Pairs a Book with the icon resource id shown for it in a list.
 */
package com.veldenex.ieltsspeakingpracticetips.model;

public class BookModel {
    public int icon;
    public Book book;

    public BookModel(int icon, Book book) {
        this.icon = icon;
        this.book = book;
    }
}
