/*
 * Declares the remote API as a Retrofit interface. Each method sends a POST to a path built from
 * its @Path arguments and returns the parsed list directly. Because the calls are synchronous,
 * they block the calling thread. The paged calls take a page number in the path; retrieveRecents
 * and retrieveRadioTimeTable take no arguments.
 */
package com.elberio.dhammathitsar.ai;

import com.elberio.dhammathitsar.model.ai.Album;
import com.elberio.dhammathitsar.model.ai.Dhamma;
import com.elberio.dhammathitsar.model.ai.Ebook;
import com.elberio.dhammathitsar.model.ai.Monk;
import com.elberio.dhammathitsar.model.ai.Radio;

import retrofit.http.POST;
import retrofit.http.Path;

public interface DhammaThitsar {

    @POST("/sayardaw/{page}/lecture")
    Monk.List retrieveLectureMonkList(@Path("page") int page);

    @POST("/sayardaw/{page}/ebook")
    Monk.List retrieveEbookMonkList(@Path("page") int page);

    @POST("/sayardaw/{page}/mp3")
    Monk.List retrieveMp3MonkList(@Path("page") int page);

    @POST("/recents")
    Monk.List retrieveRecents();

    /**
     * Here the monk id comes before the literal lecture segment and the page comes last. For
     * example, monkId 3 and page 1 post to /album/3/lecture/1, whereas the sayardaw calls put the
     * page first.
     */
    @POST("/album/{monkId}/lecture/{page}")
    Album.List retrieveLectureAlbum(@Path("monkId") long monkId, @Path("page") int page);

    /**
     * The album id precedes the monk id in the path. For example, albumId 7, monkId 3 and page 2
     * post to /dhamma/7/3/2.
     */
    @POST("/dhamma/{albumId}/{monkId}/{page}")
    Dhamma.List retrieveDhammaList(@Path("albumId") long albumId, @Path("monkId") long monkId, @Path("page") int page);

    @POST("/album/{monkId}/mp3/{page}")
    Album.List retrieveMp3Album(@Path("monkId") long monkId, @Path("page") int page);

    @POST("/ebook/{monkId}/{page}")
    Ebook.List retrieveEbookList(@Path("monkId") long monkId, @Path("page") int page);

    @POST("/radio")
    Radio.List retrieveRadioTimeTable();
}
