/*
 * Turns alternating key and value arguments into string properties of a Gson JsonObject and
 * returns the SHA256.getSha256Str hash of its JSON text.
 */
package cn.com.sellato.utilities;

import com.google.gson.JsonObject;

public class Checksum {
    public static String getCheck(Object...args){
        JsonObject jsonObject = new JsonObject();
        // 检查参数个数是否为偶数
        if (args.length % 2 != 0) {
            throw new IllegalArgumentException("参数个数必须为偶数");
        }

        // 遍历参数列表，每次取两个参数作为键值对
        for (int i = 0; i < args.length; i += 2) {
            String key = String.valueOf(args[i]); // 键
            String value = String.valueOf(args[i + 1]); // 值
            jsonObject.addProperty(key, value);// 添加键值对到json对象
        }
        System.out.println(jsonObject.toString());
        return SHA256.getSha256Str(jsonObject.toString());
    }
}
