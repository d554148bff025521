/*
 * Holds one batch identifier in a plain bean with a getter and a setter.
 */
package com.talnenia.connect.admin.model.batch;

public class ReqFacultyInBatch {
    private String batchId;

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getBatchId() {
        return batchId;
    }
}
