/*
 * Reads a JSON gift layout file from disk and turns it into matrix buffers for
 * VVGiftPlayerRuntime. loadConfig runs one linear pipeline: file checks, a full read, charset
 * decoding, JSON parsing, four positive dimension fields, then an array of named entries. Each
 * entry's matrix objects are written row by row into a buffer from allocMatrixBuffer. Every
 * accepted entry appends to three parallel public lists at the same index, so callers read
 * stringKeys, frameCounts and matrixBuffers together. The result is 0 on success or a negative
 * code for the failing stage, and neither lists nor dimensions are reset between calls.
 */
package app.codec4;

import android.text.TextUtils;

import com.vvmedia.vvmedia.runtime.VVGiftPlayerRuntime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class GiftConfigLoader {
   /**
    * Number of matrix objects in each entry, which is also the row count of the matching
    * matrixBuffers element, at the same index as stringKeys.
    */
   public ArrayList<Integer> frameCounts;
   /**
    * One buffer per entry, allocated by allocMatrixBuffer and filled row by row through
    * fillMatrixData.
    */
   public ArrayList<byte[]> matrixBuffers;
   /**
    * Entry names in file order; a repeated name is appended again as a separate entry, with no
    * duplicate check.
    */
   public ArrayList<String> stringKeys;
   /**
    * Each dimension is stored before it is checked, so a rejected value stays in its field after a
    * failing call, and fields set by earlier calls are kept.
    */
   public int height;
   public int width;
   public int rows;
   public int columns;

   public GiftConfigLoader() {
      this.stringKeys = new ArrayList<>();
      this.frameCounts = new ArrayList<>();
      this.matrixBuffers = new ArrayList<>();
   }

   /**
    * Error codes by stage: -1 empty path, -2 missing, -3 not a regular file, -4 zero length, -10
    * open failed, -20 short read, -1010 or -1011 decode and parse, -1102 to -1114 top-level
    * config, -1120 to -1123 a bad entry.
    */
   public int loadConfig(String path) {
      if(TextUtils.isEmpty(path)) {
         return -1;
      } else {
         File file = new File(path);
         if(!file.exists()) {
            return -2;
         } else if(!file.isFile()) {
            return -3;
         } else {
            // File.length gives 0 both for an empty file and when the length can't be read, and
            // both cases return -4.
            long length = file.length();
            if(length <= 0L) {
               return -4;
            } else {
               FileInputStream stream;
               // An open failure is logged and mapped to -10 instead of propagating.
               try {
                  stream = new FileInputStream(file);
               } catch (FileNotFoundException e) {
                  e.printStackTrace();
                  stream = null;
               } catch (Exception e) {
                  e.printStackTrace();
                  stream = null;
               }

               if(stream == null) {
                  return -10;
               } else {
                  // The array is sized to the whole file so one read can fill it.
                  byte[] data = new byte[(int)length];

                  int read;
                  try {
                     // Only one read call is made, and an exception counts as 0 bytes. A read
                     // shorter than the file, such as 0 of 512 bytes, returns -20 below, and the
                     // stream is closed in finally either way.
                     read = stream.read(data);
                  } catch (IOException e) {
                     e.printStackTrace();
                     read = 0;
                  } catch (Exception e) {
                     e.printStackTrace();
                     read = 0;
                  } finally {
                     try {
                        stream.close();
                     } catch (IOException e) {
                        e.printStackTrace();
                     }

                  }

                  // Decoding and parsing failures below are offset by -1000, invalid configuration by -1100.
                  if(length != (long)read) {
                     return -20;
                  } else if(data.length <= 0) {
                     return -1001;
                  } else {
                     String text;
                     try {
                        // The charset name is built by XOR-ing each byte with a two-byte mask used
                        // in turn (mask index 0,1,0,1,0). Any exception while building it or
                        // decoding, including an unsupported charset, leaves text null and leads
                        // to -1010.
                        byte[] encoded = {};
                        byte[] mask = {(byte)114, (byte)-90};
                        for(int index = 0, maskIndex = 0; index < 5; ++index, ++maskIndex) {
                           if(maskIndex >= 2) {
                              maskIndex = 0;
                           }

                           encoded[index] ^= mask[maskIndex];
                        }

                        text = new String(data, new String(encoded, StandardCharsets.UTF_8));
                     } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        text = null;
                     } catch (Exception e) {
                        e.printStackTrace();
                        text = null;
                     }

                     // Empty decoded text is treated like a decode failure and also returns -1010.
                     if(text != null && text.length() > 0) {
                        JSONObject config;
                        try {
                           config = new JSONObject(text);
                        } catch (JSONException e) {
                           config = null;
                           e.printStackTrace();
                        } catch (Exception e) {
                           config = null;
                           e.printStackTrace();
                        }

                        // -1011 means the text isn't a JSON object; -1102 means it parsed to an
                        // object with no keys.
                        if(config == null) {
                           return -1011;
                        } else if(config.length() <= 0) {
                           return -1102;
                        } else {
                           // optInt returns 0 for a missing or non-numeric key, so an absent
                           // dimension fails the same way as an explicit 0 or negative value.
                           this.width = config.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                           if(this.width <= 0) {
                              return -1110;
                           } else {
                              this.height = config.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                              if(this.height <= 0) {
                                 return -1111;
                              } else {
                                 this.columns = config.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                                 if(this.columns <= 0) {
                                    return -1112;
                                 } else {
                                    this.rows = config.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), 0);
                                    if(this.rows <= 0) {
                                       return -1113;
                                    } else {
                                       // optJSONArray gives null when the key is absent or not an
                                       // array, and that case returns -1114 just like an empty
                                       // array.
                                       JSONArray entries = config.optJSONArray(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
                                       if(entries != null && entries.length() > 0) {
                                          int entryIndex = 0;

                                          // This loop exits only by returning: 0 after the last
                                          // entry, or a -112x code at the first bad entry. Entries
                                          // accepted before a failure stay in the lists.
                                          while(true) {
                                             if(entryIndex >= entries.length()) {
                                                return 0;
                                             }

                                             JSONObject entry = entries.optJSONObject(entryIndex);
                                             if(entry == null || entry.length() <= 0) {
                                                return -1120;
                                             }

                                             // Entry field keys are built with the same rotating
                                             // two-byte XOR scheme as the charset name.
                                             byte[] nameKey = {};
                                             byte[] nameMask = {(byte)39, (byte)44};
                                             for(int index = 0, maskIndex = 0; index < 3; ++index, ++maskIndex) {
                                                if(maskIndex >= 2) {
                                                   maskIndex = 0;
                                                }

                                                nameKey[index] ^= nameMask[maskIndex];
                                             }

                                             String name = entry.optString(new String(nameKey, StandardCharsets.UTF_8));
                                             // A missing or empty name stops loading with -1121.
                                             if(TextUtils.isEmpty(name)) {
                                                return -1121;
                                             }

                                             byte[] matricesKey = {};
                                             byte[] matricesMask = {(byte)-18, (byte)-107};
                                             for(int index = 0, maskIndex = 0; index < 8; ++index, ++maskIndex) {
                                                if(maskIndex >= 2) {
                                                   maskIndex = 0;
                                                }

                                                matricesKey[index] ^= matricesMask[maskIndex];
                                             }

                                             JSONArray matrices = entry.optJSONArray(new String(matricesKey, StandardCharsets.UTF_8));
                                             // Every entry must hold a non-empty array of matrix
                                             // objects, or loading stops with -1122.
                                             if(matrices == null || matrices.length() <= 0) {
                                                return -1122;
                                             }

                                             byte[] buffer = null;
                                             if(!TextUtils.isEmpty(name) && matrices.length() > 0) {
                                                // One buffer slot is allocated per matrix object,
                                                // and a null from the runtime falls through to
                                                // -1123.
                                                buffer = VVGiftPlayerRuntime.allocMatrixBuffer(matrices.length());
                                                if(buffer != null) {
                                                   int row = 0;

                                                   // Any failing row discards the whole buffer. A
                                                   // non-object element, an object with 1 to 6 keys, or
                                                   // a non-zero status from fillMatrixData each set
                                                   // buffer to null and end the loop.
                                                   while(row < matrices.length()) {
                                                      JSONObject matrix = matrices.optJSONObject(row);
                                                      if(matrix == null) {
                                                         buffer = null;
                                                         break;
                                                      }

                                                      if(matrix.length() <= 0) {
                                                         // An empty entry is stored as an all-zero matrix.
                                                         if(VVGiftPlayerRuntime.fillMatrixData(buffer, row, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F) != 0) {
                                                            buffer = null;
                                                            break;
                                                         }
                                                      } else {
                                                         // A non-empty object needs at least seven keys;
                                                         // extra keys are allowed and never read.
                                                         if(matrix.length() < 7) {
                                                            buffer = null;
                                                            break;
                                                         }

                                                         XorCodec codec = CryptoTables.codec;
                                                         // The seven values go into the row in this fixed
                                                         // order. optDouble returns NaN for an absent key,
                                                         // and that NaN is narrowed to a float and stored
                                                         // rather than rejected.
                                                         if(VVGiftPlayerRuntime.fillMatrixData(buffer, row, (float)matrix.optDouble(codec.decode(new byte[]{(byte)65, (byte)58}, new byte[]{(byte)40, (byte)91})), (float)matrix.optDouble(codec.decode(new byte[]{}, new byte[]{})), (float)matrix.optDouble(codec.decode(new byte[]{(byte)-58, (byte)12}, new byte[]{(byte)-81, (byte)100})), (float)matrix.optDouble(codec.decode(new byte[]{(byte)101}, new byte[]{})), (float)matrix.optDouble(codec.decode(new byte[]{(byte)24}, new byte[]{})), (float)matrix.optDouble(codec.decode(new byte[]{(byte)-111, (byte)122}, new byte[]{(byte)-27, (byte)2})), (float)matrix.optDouble(codec.decode(new byte[]{}, new byte[]{}))) != 0) {
                                                            buffer = null;
                                                            break;
                                                         }
                                                      }

                                                      ++row;
                                                   }
                                                }
                                             }

                                             // A dropped or empty buffer returns -1123 before
                                             // anything for this entry reaches the lists.
                                             if(buffer == null || buffer.length <= 0) {
                                                return -1123;
                                             }

                                             // All three lists grow together so their indexes stay
                                             // aligned. For example, an entry with 3 matrix
                                             // objects adds its name, the count 3 and a buffer
                                             // allocated for 3 rows.
                                             this.stringKeys.add(name);
                                             this.frameCounts.add(Integer.valueOf(matrices.length()));
                                             this.matrixBuffers.add(buffer);
                                             ++entryIndex;
                                          }
                                       } else {
                                          return -1114;
                                       }
                                    }
                                 }
                              }
                           }
                        }
                     } else {
                        return -1010;
                     }
                  }
               }
            }
         }
      }
   }
}
