/*
 * Plain ebook record; List is the concrete response type for EbookListRequest.
 */
package com.elberio.dhammathitsar.model.ai;

import java.util.ArrayList;

public class Ebook {

    public long id;
    public String thumbnail;
    public String url;
    public String title;

    public static class List extends ArrayList<Ebook> {
    }

}
