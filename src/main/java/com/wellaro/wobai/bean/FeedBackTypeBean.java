package com.wellaro.wobai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback type list, read from the reply's "data": [{"form_id": ..., "name": ...}].
 */
public class FeedBackTypeBean {
    private List<Data> data;

    /**
     * A reply without "data" gives an empty list.
     */
    public List<Data> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
