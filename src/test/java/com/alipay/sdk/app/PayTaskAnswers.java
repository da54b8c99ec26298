package com.alipay.sdk.app;

/** Lets a test make the PayTask stand-in answer paid (9000), to follow the paid path; reset answers unpaid. */
public final class PayTaskAnswers {
    private PayTaskAnswers() {
    }

    public static void paid() {
        PayTask.resultStatusForTests = "9000";
    }

    public static void reset() {
        PayTask.resultStatusForTests = null;
    }
}
