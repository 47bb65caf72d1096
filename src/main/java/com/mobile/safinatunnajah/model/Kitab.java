/*
 * Holds a number and the pasal, hadist and terjemah strings, all set in the constructor; only the
 * three strings have getters.
 */
package com.mobile.safinatunnajah.model;

public class Kitab {
    private int no;
    private String pasal,hadist,terjemah;

    public Kitab(int no, String pasal, String hadist, String terjemah) {
        this.no = no;
        this.pasal = pasal;
        this.hadist = hadist;
        this.terjemah = terjemah;
    }

    public String getPasal() {
        return pasal;
    }

    public String getHadist() {
        return hadist;
    }

    public String getTerjemah() {
        return terjemah;
    }
}
