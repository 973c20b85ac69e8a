/*
 * Holds rating statistics: counts of bad, middling and good ratings plus a rate, as plain getter
 * and setter pairs with no checks. The rate is never derived from the counts here, so callers must
 * set it themselves.
 */
package com.meldero.law.http;

/**
 * 评价统计的实体
 *
 */
public class Grade {
    
    private int gradeBad;
    private int gradeMid;
    private int gradeGood;
    private double gradeRate;
    
    public int getGradeBad() {
        return gradeBad;
    }
    public void setGradeBad(int gradeBad) {
        this.gradeBad = gradeBad;
    }
    public int getGradeMid() {
        return gradeMid;
    }
    public void setGradeMid(int gradeMid) {
        this.gradeMid = gradeMid;
    }
    public int getGradeGood() {
        return gradeGood;
    }
    public void setGradeGood(int gradeGood) {
        this.gradeGood = gradeGood;
    }
    public double getGradeRate() {
        return gradeRate;
    }
    public void setGradeRate(double gradeRate) {
        this.gradeRate = gradeRate;
    }
}
