package com.application.beans;

import java.util.ArrayList;

/**
 * Called on the main thread when a background fetch or database write of broadcasts ends.
 */
public interface CompletionListener {

    /**
     * @param arrayList the broadcasts the task produced; empty, never null, when it produced none
     * @param status    which task reports: 1000 the API fetch, 3000 the database fetch, 4000 a
     *                  database write, 5000 the statistics fetch
     * @param variant   the task's own detail code, for example 1002/1003 for an older/newer API
     *                  page or 3002/3003 for a first/later database page
     * @param flag      the task's flag: clear old data for the API fetch, first page for the
     *                  database fetch
     */
    void onCompleteAction(ArrayList<Universal> arrayList, int status, int variant, boolean flag);
}
