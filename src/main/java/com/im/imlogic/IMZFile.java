/*
 * Writes a ZIP archive to disk through a FileOutputStream, BufferedOutputStream and
 * ZipOutputStream chain held in public fields. open must succeed first; addFile then copies one
 * file into a new entry, and addPath walks a directory, adding its files and recursing into
 * subdirectories down to a given depth. close shuts the three streams innermost first, and remove
 * closes and deletes the archive. Failures come back as negative status codes, with 0 meaning
 * success, and exceptions are printed rather than thrown.
 */
package com.im.imlogic;

import app.text.TextBuilder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class IMZFile {

    /**
     * These three streams are all set after a successful open and reset to null by close;
     * invalid() treats any null among them as not open.
     */
    public FileOutputStream mFOS;
    public BufferedOutputStream mBOS;
    public ZipOutputStream mZOS;

    /**
     * Path from the last successful open; remove deletes the file at this path.
     */
    private String mZFName;

    /**
     * 打开文件，如果文件存在且允许覆盖，则被覆盖
     *
     * @param aZFName 文件路径
     *
     * @param aOverwrite 文件已存在时是否覆盖
     *
     * @return 状态码，0 表示成功
     */
    public int open(String aZFName, boolean aOverwrite)
    {
        // Codes: -1 for a null or empty name, -2 when this instance already has an open archive,
        // -10 when the file exists and overwriting is off or a stream could not be created, -11
        // when the existing file could not be deleted.
        if ((null == aZFName) || (aZFName.isEmpty())) {
            return -1;
        }
        if (!this.invalid()) {
            return -2;
        }

        File _zip_file = new File(aZFName);
        if (_zip_file.exists()) {
            if (!aOverwrite) {
                return -10;
            }
            if (!_zip_file.delete()) {
                return -11;
            }
        }
        // If the FileOutputStream constructor throws, the later fields stay null and the check
        // below returns -10.
        try {
            this.mFOS = new FileOutputStream(aZFName);
            this.mBOS = new BufferedOutputStream(this.mFOS);
            this.mZOS = new ZipOutputStream(this.mBOS);
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
        if ((null == this.mFOS)
                || (null == this.mBOS)
                || (null == this.mZOS)) {
            return -10;
        }

        // The name is recorded only after all three streams exist.
        this.mZFName = aZFName;

        return 0;
    }

    /**
     * 检查状态
     *
     * @return 是否无效
     */
    public boolean invalid()
    {
        // True before open, after a failed open, and after close.
        if (null == this.mFOS) {
            return true;
        }
        if (null == this.mBOS) {
            return true;
        }
        if (null == this.mZOS) {
            return true;
        }

        return false;
    }

    /**
     * 关闭文件 【如果打开后又没有关闭，调用这里关闭】
     */
    public void close()
    {
        // The ZipOutputStream is closed first so it can write the archive's trailing directory
        // through the buffer, then the buffer, then the file stream. Each field is set to null
        // even when its close throws, so a second close call does nothing.
        if (null != this.mZOS) {
            try {
                this.mZOS.close();
            }catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable e) {
                e.printStackTrace();
            }
            this.mZOS = null;
        }

        if (null != this.mBOS) {
            try {
                this.mBOS.close();
            }catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable e) {
                e.printStackTrace();
            }
            this.mBOS = null;
        }

        if (null != this.mFOS) {
            try {
                this.mFOS.close();
            }catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable e) {
                e.printStackTrace();
            }
            this.mFOS = null;
        }
    }

    /**
     * 删除ZIP文件，不论是否关闭
     */
    public void remove()
    {
        // Does nothing once the archive is closed, since invalid() is then true; deletion happens
        // only while the archive is still open.
        if (this.invalid()) {
            return;
        }

        // The streams are closed before deleting so the file is no longer held open when delete
        // runs.
        this.close();

        File _zip_file = new File(this.mZFName);
        if (!_zip_file.exists()) {
            return;
        }
        //noinspection unused
        boolean _deleted = _zip_file.delete();
    }

    /**
     * Copies the input into the current zip entry in 16384-byte chunks until read returns -1.
     * Returns 0 at end of input, -10, -11 or -12 for a read failure and -20, -21 or -22 for a
     * write failure, depending on the exception kind. It does not close aBIS; addFile does that.
     */
    private int addFileBuffer(BufferedInputStream aBIS)
    {
        final int BUF_LEN = 16384;
        final byte[] _buf = new byte[BUF_LEN];
        int _buf_len = -1;
        do {
            try {
                _buf_len = aBIS.read(_buf);
            }catch (IOException e) {
                e.printStackTrace();
                return -10;
            }catch (Exception e) {
                e.printStackTrace();
                return -11;
            }catch (Throwable e) {
                e.printStackTrace();
                return -12;
            }
            if (-1 == _buf_len) {
                return 0;
            }
            try {
                this.mZOS.write(_buf, 0, _buf_len);
            }catch (IOException e) {
                e.printStackTrace();
                return -20;
            }catch (Exception e) {
                e.printStackTrace();
                return -21;
            }catch (Throwable e) {
                e.printStackTrace();
                return -22;
            }
        }while (true);
    }


    /**
     * 向zip添加一个文件
     *
     * @param aFPath 文件路径
     *
     * @param aToDir 文件在zip中的条目名称 【为空时取文件名】
     *
     * @return 状态码，0 表示成功
     */
    public int addFile(String aFPath, String aToDir)
    {
        // Codes: -1 empty path, -2 archive not open, -3 or -4 no entry name could be derived, -10
        // file could not be opened, -11 buffered wrapper failed, -20 the entry could not be
        // started, -21 copying failed.
        if ((null == aFPath) || (aFPath.isEmpty())) {
            return -1;
        }

        if (this.invalid()) {
            return -2;
        }

        // With no entry name given, the path is split on a separator decoded from a one-byte table
        // and the last piece becomes the name. String.split drops trailing empty pieces, so a path
        // made only of separators leaves no pieces and returns -3.
        if ((null == aToDir) || (aToDir.isEmpty())) {
            byte[] _sep = { 122 };
            byte[] _sep_key = { 85, -33 };
            // 循环使用密钥逐字节异或解码
            for (int _i = 0, _k = 0; _i < _sep.length; _i++, _k++) {
                if (_k >= _sep_key.length) {
                    _k = 0;
                }
                _sep[_i] ^= _sep_key[_k];
            }
            String[] _names = aFPath.split(new String(_sep, StandardCharsets.UTF_8));
            if ((null == _names) || (_names.length <= 0)) {
                return -3;
            }
            aToDir = _names[_names.length - 1];
            if ((null == aToDir) || (aToDir.isEmpty())) {
                return -4;
            }
        }

        FileInputStream _fis = null;
        BufferedInputStream _bis = null;
        try {
            _fis = new FileInputStream(aFPath);
            _bis = new BufferedInputStream(_fis);
        }catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == _fis) {
            return -10;
        }
        // If only the buffered wrapper failed, the raw stream is still closed before returning.
        if (null == _bis) {
            try {
                _fis.close();
            }catch (IOException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }catch (Throwable e) {
                e.printStackTrace();
            }
            return -11;
        }

        boolean _put_ok = true;
        boolean _buf_ok = true;

        // The entry is left open after copying; ZipOutputStream closes it when the next entry is
        // put or the stream itself is closed.
        ZipEntry _zip_entry = new ZipEntry(aToDir);
        try {
            this.mZOS.putNextEntry(_zip_entry);
        }catch (IOException e) {
            e.printStackTrace();
            _put_ok = false;
        }catch (Exception e) {
            e.printStackTrace();
            _put_ok = false;
        }catch (Throwable e) {
            e.printStackTrace();
            _put_ok = false;
        }

        if (_put_ok) {
            int _r = addFileBuffer(_bis);
            if (_r != 0) {
                _buf_ok = false;
            }
        }

        // Both input streams are closed whether or not the entry and copy succeeded, and only then
        // is the status chosen, so the -20 and -21 paths also release the file.
        try {
            _bis.close();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            _fis.close();
        }catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }

        if (!_put_ok) {
            return -20;
        }
        if (!_buf_ok) {
            return -21;
        }

        return 0;
    }

    /**
     * 向zip添加文件夹及其包含的文件(子文件夹层数由aSubTimes决定)
     *
     * @param aRoot 根文件夹 【aFromDir的合并是文件查找路径】
     *
     * @param aFromDir 要添加的文件夹 【相对于aRoot】
     *
     * @param aToDir 要添加的文件夹名称 【允许为空】
     *
     * @param aSubTimes 包含的子文件夹层数
     *
     * @return 错误码
     */
    public int addPath(String aRoot, String aFromDir, String aToDir, int aSubTimes)
    {
        // Reads the directory aRoot plus aFromDir, where aFromDir ends in a separator, and names
        // entries with aToDir plus a separator as prefix. It adds each regular file, and while
        // aSubTimes is above 0 it recurses into each subdirectory with the depth reduced by one.
        // Codes: -1 empty root, -10 missing directory, -11 empty or unreadable directory, -20 a
        // subdirectory failed, -21 a file failed.
        if ((null == aRoot) || (aRoot.length() <= 0)) {
            return -1;
        }

        String _from_dir;
        if ((null != aFromDir) && (!aFromDir.isEmpty())) {
            // The last character of aFromDir is compared with a decoded one-character string; when
            // it differs a decoded suffix is appended, so child names can later be concatenated
            // directly.
            String _last_c = aFromDir.substring(aFromDir.length() - 1);
            byte[] _sep = { 59 };
            byte[] _sep_key = { 20, 30 };
            // 循环使用密钥逐字节异或解码
            for (int _i = 0, _k = 0; _i < _sep.length; _i++, _k++) {
                if (_k >= _sep_key.length) {
                    _k = 0;
                }
                _sep[_i] ^= _sep_key[_k];
            }
            if (!_last_c.contentEquals(new String(_sep, StandardCharsets.UTF_8))) {
                StringBuilder _aff_builder = TextBuilder.newBuilderWith(aFromDir);
                byte[] _suffix = { 53 };
                byte[] _suffix_key = { 26, -89 };
                for (int _i = 0, _k = 0; _i < _suffix.length; _i++, _k++) {
                    if (_k >= _suffix_key.length) {
                        _k = 0;
                    }
                    _suffix[_i] ^= _suffix_key[_k];
                }
                _aff_builder.append(new String(_suffix, StandardCharsets.UTF_8));
                _from_dir = _aff_builder.toString();
            }else {
                _from_dir = aFromDir;
            }
        }
        else {
            // An empty or null aFromDir is replaced by a default decoded from a one-byte table.
            byte[] _default = { 117 };
            byte[] _default_key = { 90, -69 };
            for (int _i = 0, _k = 0; _i < _default.length; _i++, _k++) {
                if (_k >= _default_key.length) {
                    _k = 0;
                }
                _default[_i] ^= _default_key[_k];
            }
            _from_dir = new String(_default, StandardCharsets.UTF_8);
        }

        String _full_path = TextBuilder.concatStrings(aRoot, _from_dir);

        File _curfile = new File(_full_path);
        if (!_curfile.exists()) {
            return -10;
        }

        // listFiles returns null when the path is not a readable directory, and both that and an
        // empty directory give -11. As a result, an empty subdirectory makes the parent call
        // return -20.
        File[] _file_list = _curfile.listFiles();
        if ((null == _file_list)
                || (_file_list.length <= 0)) {
            return -11;
        }

        String _to_dir_byte;
        // The bytes of aToDir, in a charset whose name is decoded here, are checked for a final
        // byte of 47. A suffix is appended when that byte is absent or the encoding failed.
        if ((null != aToDir) && (!aToDir.isEmpty())) {
            byte[] _to_bytes = null;

            try {
                byte[] _enc = {};
                byte[] _enc_key = { -91, -116 };
                for (int _i = 0, _k = 0; _i < _enc.length; _i++, _k++) {
                    if (_k >= _enc_key.length) {
                        _k = 0;
                    }
                    _enc[_i] ^= _enc_key[_k];
                }
                _to_bytes = aToDir.getBytes(new String(_enc, StandardCharsets.UTF_8));
            }catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if ((null == _to_bytes)
                    || (_to_bytes.length <= 0)
                    || (47 != _to_bytes[_to_bytes.length - 1])) {
                StringBuilder _aff_builder = TextBuilder.newBuilderWith(aToDir);
                byte[] _suffix = { -84 };
                byte[] _suffix_key = { -125, 0 };
                for (int _i = 0, _k = 0; _i < _suffix.length; _i++, _k++) {
                    if (_k >= _suffix_key.length) {
                        _k = 0;
                    }
                    _suffix[_i] ^= _suffix_key[_k];
                }
                _aff_builder.append(new String(_suffix, StandardCharsets.UTF_8));
                _to_dir_byte = _aff_builder.toString();
            }else {
                _to_dir_byte = aToDir;
            }
        }
        else {
            byte[] _default = { -92 };
            byte[] _default_key = { -117, -62 };
            for (int _i = 0, _k = 0; _i < _default.length; _i++, _k++) {
                if (_k >= _default_key.length) {
                    _k = 0;
                }
                _default[_i] ^= _default_key[_k];
            }
            _to_dir_byte = new String(_default, StandardCharsets.UTF_8);
        }

        // Entries are handled in listFiles order, which File does not define. The first failure
        // stops the walk, and entries already written stay in the archive.
        for (File _each: _file_list) {
            if (_each.isDirectory()) { // sub path
                if (aSubTimes <= 0) {
                    continue;
                }
                // With aSubTimes 1, each top-level subdirectory is entered with depth 0, so its
                // own subdirectories are skipped while its files are still added.
                int _sr = this.addPath(aRoot,
                        TextBuilder.newBuilderWith(_from_dir).append(_each.getName()).toString(),
                        TextBuilder.newBuilderWith(_to_dir_byte).append(_each.getName()).toString(),
                        aSubTimes - 1);
                if (_sr != 0) {
                    return -20;
                }
            }
            else if (_each.isFile()) { // sub file
                // The path given to addFile is aRoot, then a decoded separator, then _from_dir and
                // the file name. The directory listing above joined aRoot and _from_dir with
                // nothing between them. The entry name is the to-prefix plus the file name.
                StringBuilder _path_builder = TextBuilder.newBuilderWith(aRoot);
                byte[] _sep = { 10 };
                byte[] _sep_key = { 37, -118 };
                for (int _i = 0, _k = 0; _i < _sep.length; _i++, _k++) {
                    if (_k >= _sep_key.length) {
                        _k = 0;
                    }
                    _sep[_i] ^= _sep_key[_k];
                }
                int _fr = this.addFile(_path_builder.append(new String(_sep, StandardCharsets.UTF_8))
                                .append(_from_dir).append(_each.getName()).toString(),
                        TextBuilder.newBuilderWith(_to_dir_byte).append(_each.getName()).toString());
                if (_fr != 0) {
                    return -21;
                }
            }
        }

        return 0;
    }
}
