/*
 * Holds one age filter option; isSelect counts only selected == 1 as chosen.
 */
package cn.com.cyvonex.fm.radio.bean;

public class FMAgeBean {

    public long   id;
    public String name;
    public int selected;
    public String backgroundImg;
    public String selectedImg;

    public boolean isSelect () {
        return selected == 1;
    }

}
