/*
 * Turns a JSON response whose body.deskinfo is a string of newline-separated JSON objects into one
 * where deskinfo is a real array. formatDeskinfo strips backslashes before CJK ideographs, parses
 * the root, unescapes the deskinfo text, then splits it into lines. Each line is unescaped again
 * and parsed, and tag, type and result are copied over as strings.
 */
package com.pg.zjhbs.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 多模式JSON处理工具类
 * 支持输入字符串中特殊文字前的反斜杠处理
 */
public class JsonFormatValidator {


    public static String formatDeskinfo(String rawJson) {
        try {
            // 预处理输入字符串
            rawJson = fixInputEscape(rawJson);

            // 从原rawJson中获取所有基础信息
            JSONObject rootObj = JSON.parseObject(rawJson);
            JSONObject bodyObj = rootObj.getJSONObject("body");
            String deskinfoStr = bodyObj.getString("deskinfo");

            // 处理deskinfo字符串
            String unescapedDeskinfo = fixDeskinfoEscape(deskinfoStr);
            // Splitting must follow fixDeskinfoEscape, since only then do the literal \n sequences
            // become real line breaks; \r?\n also splits CRLF.
            String[] jsonLines = unescapedDeskinfo.split("\\r?\\n");

            // 解析每行JSON
            JSONArray parsedDeskinfo = new JSONArray();
            for (String line : jsonLines) {
                // Blank lines, such as one left by a trailing newline, are skipped rather than
                // parsed.
                if (!line.trim().isEmpty()) {
                    String fixedLine = fixJsonEscape(line);
                    JSONObject item = JSON.parseObject(fixedLine);
                    parsedDeskinfo.add(item);
                }
            }

            // 构建新结构
            JSONObject newBody = new JSONObject();
            newBody.put("deskinfo", parsedDeskinfo);

            JSONObject resultObj = new JSONObject();
            resultObj.put("body", newBody);
            resultObj.put("tag", rootObj.getString("tag"));
            resultObj.put("type", rootObj.getString("type"));
            resultObj.put("result", rootObj.getString("result"));

            return resultObj.toJSONString();

        } catch (Exception e) {
            // Any parse failure or null access, such as a missing body, surfaces as this exception
            // with the cause attached.
            throw new RuntimeException("JSON格式转换失败", e);
        }
    }

    /**
     * 修复输入JSON中的特殊字符转义
     * 处理模式：\天 → 天  不影响\"的情况
     */
    private static String fixInputEscape(String rawJson) {
        if (rawJson == null) return rawJson;

        // 匹配反斜杠后紧跟的中文字符
        Pattern p = Pattern.compile("(\\\\+)([\\u4e00-\\u9fff\\u3400-\\u4dbf\\uf900-\\ufaff])");
        // The whole backslash run is dropped and only the ideograph in group 2 is kept, so two
        // backslashes followed by 天 become 天; a backslash before a quote is never matched.
        Matcher m = p.matcher(rawJson);
        StringBuffer sb = new StringBuffer();

        while (m.find()) {
            String replacement = m.group(2);
            m.appendReplacement(sb, replacement);
        }
        m.appendTail(sb);

        return sb.toString();
    }

    // 处理deskinfo字符串转义
    private static String fixDeskinfoEscape(String str) {
        return str.replace("\\\\\"", "\"")
                .replace("\\n", "\n")
                .replace("\\r", "\r")
                .replace("\\t", "\t");
    }

    // 处理JSON内部转义
    private static String fixJsonEscape(String line) {
        return line.replace("\\\"", "\"")
                .replace("\\\\", "\\");
    }


}
