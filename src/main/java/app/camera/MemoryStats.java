/*
 * Carries free, total and maximum heap sizes in whole megabytes, read from the Java Runtime, from
 * a JSONObject or from a string. toJson writes the three values as decimal strings under the same
 * keys the JSONObject constructor reads with optInt. empty wraps a zeroed instance in a Version,
 * and the other int fields are not set here.
 */
package app.camera;

import java.nio.charset.StandardCharsets;

import app.navigation.Version;

import org.json.JSONObject;

public class MemoryStats {
    public int freeMemory;
    public int totalMemory;
    public int maxMemory;
    public int type;
    public int subType;
    public int source;
    public int tag;
    public int count;
    public int mode;
    public int sign;

    public MemoryStats(){
    }

    // Mode 1 creates zeroed stats, anything else reads the current runtime in megabytes
    public MemoryStats(int inited){
        if(inited != 1){
            final Runtime runtime = Runtime.getRuntime();
            // Integer division truncates: 268,435,456 bytes gives 256 and 268,000,000 gives 255.
            freeMemory = (int)(runtime.freeMemory()/1024/1024);
            totalMemory = (int)(runtime.totalMemory()/1024/1024);
            // 0x400 is 1024, so this is the same megabyte conversion.
            maxMemory = (int)(runtime.maxMemory()/0x400/0x400);
            return;
        }
        freeMemory = 0;
        totalMemory = 0;
        maxMemory = 0;
    }

    public MemoryStats(JSONObject json){
        // optInt returns 0 for a missing key and converts numeric strings, so it reads the string
        // values toJson writes.
        this.freeMemory = json.optInt("freeMemory");
        this.totalMemory = json.optInt("totalMemory");
        this.maxMemory = json.optInt("maxMemory");
    }

    public static Version empty(){
        return new Version(new MemoryStats(1));
    }

    /**
     * Sets only maxMemory: "512" gives 512, while a non-number leaves -1. Returns this, so calls
     * can be chained.
     */
    public MemoryStats parse(String json){
        int max = -1;
        do{
            try{
                max = Integer.parseInt(json);
            }catch (Exception e){
                byte[] data = {};
                byte[] key = {-28, 91};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                new String(data, StandardCharsets.UTF_8);
                e.toString();
                break;
            }
        }while (false);
        this.maxMemory=max;
        return this;
    }

    public JSONObject toJson(){
        try{
            JSONObject json=new JSONObject();
            json.put("freeMemory", new StringBuilder().append("").append(freeMemory).toString());
            json.put("totalMemory", new StringBuilder().append("").append(totalMemory).toString());
            json.put("maxMemory", new StringBuilder().append("").append(maxMemory).toString());
            return json;
        }catch(Exception e){
        }
        // Any exception from put gives null, not a partly filled object.
        return null;
    }
}
