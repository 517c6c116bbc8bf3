/*
 * Holds download progress and completion as process-wide LiveData, so background work can publish
 * values and UI code can observe them.
 */
package com.weltario.pro.service;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public class UpdateStatus {
    private MutableLiveData<Integer> progressLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> finishedLiveData = new MutableLiveData<>();

    private static UpdateStatus instance;

    // Singleton pattern, to update from anywhere and observe from anywhere
    public static synchronized UpdateStatus getInstance() {
        if (instance == null) {
            instance = new UpdateStatus();
        }
        return instance;
    }

    private UpdateStatus() {
    }

    /**
     * The setters are package-private, so only code in this package can publish; postValue works
     * from any thread and delivers on the main thread, where rapid posts may collapse to the
     * latest value.
     */
    void setProgress(int pProgress) {
        progressLiveData.postValue(pProgress);
    }

    public LiveData<Integer> getProgress() {
        return progressLiveData;
    }

    void setFinished(boolean finished) {
        finishedLiveData.postValue(finished);
    }

    public LiveData<Boolean> getFinished() {
        return finishedLiveData;
    }
}
