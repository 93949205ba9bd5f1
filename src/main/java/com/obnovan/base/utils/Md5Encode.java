/*
 * Computes MD5 digests of a file or a UTF-8 string and renders them as 32 lowercase hex
 * characters, returning null when hashing fails.
 */
package com.obnovan.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encode {

    public static void main(String[] args) {
    }

    /**
     * 获取文件的md5值
     *
     * @param file
     * @return
     */
    public static String getMD5(File file) {
        // Declared outside the try so the finally block can close the stream even after a read
        // error.
        FileInputStream fis = null;
        String md5 = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[2048];
            int length = -1;
            // Streams the file in 2048-byte chunks, so memory use does not grow with file size.
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            byte[] b = md.digest();
            md5 = byteToHexStringSingle(b);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5;
    }

    /**
     * MD5加密(32位加密)
     *
     * @param message 传入要加密的字符串
     * @return String 返回加密后的字符串
     */
    public static String getMD5(String message) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            return byteToHexStringSingle(md.digest(message.getBytes("utf-8")));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 处理得到的byte[]转换为MD5字符串
    public static String byteToHexStringSingle(byte[] byteArray) {
        // 一个字节数，转成16进制字符串
        StringBuffer md5StrBuff = new StringBuffer();
        for (int i = 0; i < byteArray.length; i++) {
            // Masking with 0xFF avoids sign extension: byte -1 gives 255, which is "ff". Values
            // below 16 give one digit and are padded, so 10 becomes "0a".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
            }
            else
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return md5StrBuff.toString();
    }
}
