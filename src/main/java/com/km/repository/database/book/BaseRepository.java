/*
 * Gives each repository subclass the shared Room database and the database-thread scheduler as
 * package-visible fields, both fetched when the repository is constructed.
 */
package com.km.repository.database.book;

import com.km.repository.common.SimpleModel;
import com.km.repository.database.DatabaseRoom;
import com.km.repository.database.util.DatabaseScheduler;
import com.dalsavel.reader.app.MainApplication;

public class BaseRepository extends SimpleModel {

    DatabaseRoom database = DatabaseRoom.getInstance(MainApplication.getContext());
    DatabaseScheduler scheduler = DatabaseScheduler.getInstance();

    public DatabaseRoom getDatabase(){
        return database;
    }
}
