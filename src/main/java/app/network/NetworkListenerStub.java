/*
 * Implements Reporter.ReportHost and declares no members of its own.
 */
package app.network;

public class NetworkListenerStub implements Reporter.ReportHost {
}
