package com.weltario.pro.service;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.c0;

public class UpdateStatus {
    private c0<Integer> progressLiveData = new c0<>();
    private c0<Boolean> finishedLiveData = new c0<>();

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

    void setProgress(int pProgress) {
        progressLiveData.a(pProgress);
    }

    public LiveData<Integer> getProgress() {
        return progressLiveData;
    }

    void setFinished(boolean finished) {
        finishedLiveData.a(finished);
    }

    public LiveData<Boolean> getFinished() {
        return finishedLiveData;
    }
}
