/*
 * Reply wrapper holding a message (empty by default), a success flag (false by default) and a list
 * of ContentPage items.
 */
package data.model;

import java.util.List;

public class DataResponse {
    public String message = "";

    public List<ContentPage> items;

    public Boolean success = false;

    public List<ContentPage> getItems() {
        return items;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
