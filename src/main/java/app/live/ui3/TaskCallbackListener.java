/*
 * Navigation listener bound to the main activity; it stores the owner and declares no other
 * members.
 */
package app.live.ui3;

import app.main.MainActivity;
import navigation.NavigationListener;

public class TaskCallbackListener implements NavigationListener {
    public final MainActivity owner;
    
    public TaskCallbackListener(MainActivity owner) {
        this.owner = owner;
    }
}
