/*
 * Parses one x,y pair of numbers from a Gson object in its constructor; both values default to 0.
 */
package com.application.ui.charts.beans;

import com.application.utils.FileLog;
import com.google.gson.JsonObject;

public class MultiDataSetDataValues {
    private static final String TAG = MultiDataSetDataValues.class.getSimpleName();

    // region Variables

    private float x = 0;
    private float y = 0;

    // endregion

    public MultiDataSetDataValues(JsonObject object) {
        // Each coordinate has its own inner try. A non-numeric x such as "n/a" is logged and
        // leaves x at 0, while y is still read. An object or array under x throws before that
        // inner try and skips y.
        try {
            //region Setting Variables Data

            if (object.has("x") && !object.get("x").isJsonNull()) {
                String temp = object.get("x").getAsString();
                try {
                    this.x = Float.parseFloat(temp);
                } catch (Exception ex) {
                    FileLog.e(TAG, ex);
                }
            }

            if (object.has("y") && !object.get("y").isJsonNull()) {
                String temp = object.get("y").getAsString();
                try {
                    this.y = Float.parseFloat(temp);
                } catch (Exception ex) {
                    FileLog.e(TAG, ex);
                }
            }
            //endregion
        } catch (Exception ex) {
            FileLog.e(TAG, ex);
        }
    }

    // region getters

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    // endregion
}
