// Stand-in for the Baidu location SDK's BDAbstractLocationListener: receives each fix, and a
// diagnosis when locating fails.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);

    public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
    }
}
