/*
 * A command-line tool that reads the module's base values/dimens.xml and writes five scaled copies
 * into values-sw320dp-land through values-sw720dp-land, multiplying each numeric dimen by 0.47,
 * 0.5, 0.7, 0.8 or 1. Each variant is built line by line in its own StringBuilder, printed to
 * standard output and then written out by writeFile. The paths are relative to the working
 * directory, so the tool must run from the folder that contains the module.
 */
package com.cyvonex.study.baseelement;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 根据values/dimens.xml按比例生成各最小宽度(sw)横屏目录下的dimens.xml
 */

public class BaseDimenTool {
    /**  模块名 */
    public static final String MODULE_NAME = "module_study_baseelement";
    public static final String DIMENS_NAME = "dimens.xml";
    private static void gen(){
        File bfile = new File(MODULE_NAME+"/src/main/res/values/"+DIMENS_NAME);
        StringBuilder sw320 = new StringBuilder();
        StringBuilder sw360 = new StringBuilder();
        StringBuilder sw480 = new StringBuilder();
        StringBuilder sw600 = new StringBuilder();
        StringBuilder sw720 = new StringBuilder();
        BufferedReader br = null;
        try {
            System.out.println("生成不同分辨率：");
            br = new BufferedReader(new FileReader(bfile));
            String line ;
            NumberFormat nf = new DecimalFormat("#.0");
            while((line =br.readLine())!=null){
                if(line.contains("</dimen>")){
                    // For <dimen name="a">20dp</dimen>, prefix is <dimen name="a">, the value text
                    // is 20 and suffix is dp</dimen>; the two characters before the closing tag
                    // are taken as the unit, so each value needs a two-letter unit such as dp, sp
                    // or px.
                    String prefix = line.substring(0,line.indexOf(">")+ 1);
                    String suffix = line.substring(line.lastIndexOf("<")-2);
                    double initval;
                    try {
                        initval = Double.parseDouble(line.substring(line.indexOf(">") + 1, line.indexOf("</dimen>") - 2));
                    } catch (NumberFormatException e) {
                        // Values that are not plain numbers, such as references, are copied as they are.
                        sw320.append(line).append("\r\n");
                        sw360.append(line).append("\r\n");
                        sw480.append(line).append("\r\n");
                        sw600.append(line).append("\r\n");
                        sw720.append(line).append("\r\n");
                        continue;
                    }
                    // With 20dp this writes 9.4dp, 10.0dp, 14.0dp and 16.0dp, because the #.0
                    // format keeps one decimal place.
                    sw320.append(prefix).append(nf.format(initval * 0.47)).append(suffix).append("\r\n");
                    sw360.append(prefix).append(nf.format(initval * 0.5)).append(suffix).append("\r\n");
                    sw480.append(prefix).append(nf.format(initval * 0.7)).append(suffix).append("\r\n");
                    sw600.append(prefix).append(nf.format(initval* 0.8)).append(suffix).append("\r\n");
                    // The 720 copy keeps the value unscaled but prints the double directly, so 20
                    // becomes 20.0.
                    sw720.append(prefix).append(initval* 1).append(suffix).append("\r\n");
                }else {
                    // Lines with no closing dimen tag, such as the XML declaration and the
                    // resources tags, are copied the same way into all five variants.
                    sw320.append(line);
                    sw360.append(line);
                    sw480.append(line);
                    sw600.append(line);
                    sw720.append(line);
                }
            }
            br.close();

            PrintStream out = System.out;
            out.println("<!--  sw320 -->");
            out.println(sw320);
            out.println("<!--  sw360 -->");
            out.println(sw360);
            out.println("<!--  sw480 -->");
            out.println(sw480);
            out.println("<!--  sw600 -->");
            out.println(sw600);
            out.println("<!--  sw720 -->");
            out.println(sw720);
            // Each target folder must already exist; otherwise FileWriter throws, writeFile prints
            // the stack trace and skips that variant, and the remaining variants are still
            // written.
            String file320 = MODULE_NAME+"/src/main/res/values-sw320dp-land/"+DIMENS_NAME;
            String file360 = MODULE_NAME+"/src/main/res/values-sw360dp-land/"+DIMENS_NAME;
            String file480 = MODULE_NAME+"/src/main/res/values-sw480dp-land/"+DIMENS_NAME;
            String file600 = MODULE_NAME+"/src/main/res/values-sw600dp-land/"+DIMENS_NAME;
            String file720 = MODULE_NAME+"/src/main/res/values-sw720dp-land/"+DIMENS_NAME;
            writeFile(file320, sw320.toString());
            writeFile(file360, sw360.toString());
            writeFile(file480, sw480.toString());
            writeFile(file600, sw600.toString());
            writeFile(file720, sw720.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }



    public static void main(String[] args) {
        gen();
    }

    /**
     * 输出内容到指定文件
     */
    private static void writeFile(String filePath, String content) {
        PrintWriter pw = null;
        try {
            // FileWriter replaces any existing file at this path.
            pw = new PrintWriter(new BufferedWriter(new FileWriter(
                    filePath)));
            pw.println(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pw != null) {
            pw.close();
        }
    }
}
