/*
 * Holds a name with integer isChecked and form_id values.
 */
package com.wellaro.wobai.bean;

public class Datas {
        public String name;
        public int isChecked;
        public int form_id;
}
