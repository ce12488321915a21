/*
 * Describes a detection model by name, numeric type, and model and weights file paths. isValid
 * returns true when the spec is incomplete. filesExist builds on it and reports true only for a
 * complete spec whose two paths both name existing regular files.
 */
package app.face;

import android.text.TextUtils;

import java.io.File;

public class ModelSpec extends BaseModel {
    public String modelPath;
    public String name;
    public int type;
    public String weightsPath;

    // Returns true when a required field is missing or the type is outside 1..4.
    public boolean isValid() {
        if (TextUtils.isEmpty(this.name)) {
            return true;
        }
        // For example, a type of 0 or 5 marks the spec incomplete, while 1 through 4 pass.
        int i = this.type;
        if (i <= 0 || i > 4) {
            return true;
        }
        // id is inherited from BaseModel but is required just like the local fields.
        if (TextUtils.isEmpty(this.id)) {
            return true;
        }
        if (TextUtils.isEmpty(this.modelPath)) {
            return true;
        }
        if (TextUtils.isEmpty(this.weightsPath)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false at once for an incomplete spec. Otherwise it checks modelPath and then
     * weightsPath, and each must exist and be a file. Example: a weightsPath that points to a
     * folder gives false.
     */
    public boolean filesExist() {
        File file;
        if (isValid()) {
            return false;
        }
        for (String str : new String[]{this.modelPath, this.weightsPath}) {
            if (TextUtils.isEmpty(str) || !(file = new File(str)).exists() || !file.isFile()) {
                return false;
            }
        }
        return true;
    }

    @Override // app.face.BaseModel
    public Object clone() throws CloneNotSupportedException {
        ModelSpec modelSpec = null;
        try {
            // BaseModel.clone already copies id, so only the four own fields are set here.
            modelSpec = (ModelSpec) super.clone();
            modelSpec.name = this.name;
            modelSpec.type = this.type;
            modelSpec.modelPath = this.modelPath;
            modelSpec.weightsPath = this.weightsPath;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return modelSpec;
    }
}
