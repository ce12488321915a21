/*
 * Wraps one connector call as a Runnable: run records registeredConnector in the shared static
 * collection DialogServiceConnector.g, then calls the static method j with connector and
 * registeredConnector.e's value.
 */
package app.dialog21;

import com.microsoft.cognitiveservices.speech.dialog.DialogServiceConnector;
import com.microsoft.cognitiveservices.speech.util.Contracts;

public class ConnectorOpRunnableE implements Runnable{
        public final DialogServiceConnector connector;
        public final DialogServiceConnector registeredConnector;

        public ConnectorOpRunnableE(DialogServiceConnector connector, DialogServiceConnector registeredConnector) {
            this.connector = connector;
            this.registeredConnector = registeredConnector;
        }

        @Override
        public void run() {
            // Registration comes first, so the entry stays in g even when throwIfFail below throws
            // on a failing status.
            DialogServiceConnector.g.add(registeredConnector);
            Contracts.throwIfFail(DialogServiceConnector.j(connector, registeredConnector.e.getValue()));
        }
    }
