/*
 * Plain mutable holder for a title, a note and an int number; the no-argument constructor starts
 * title and note as empty strings and leaves number at zero.
 */
package com.system.assist.dao;

public class ItemRecord {

    private String title;
    private String note;
    private int number;

    public ItemRecord() {
        this.title = "";
        this.note = "";
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setNumber(int num) {
        this.number = num;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }
}
