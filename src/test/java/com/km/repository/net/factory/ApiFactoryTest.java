package com.km.repository.net.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsavel.reader.host.LocalServers;
import com.dalsavel.reader.search.model.api.SearchApi;
import com.dalsavel.reader.search.model.response.SearchResultResponse;
import com.km.repository.net.config.DomainConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiFactoryTest {

    @Test
    public void aSearchGoesToTheDomainThatTheSettingsGiveItsKeyAtRequestTime() throws Exception {
        // The interface is made while "bc" still names the built-in domain; the override saved after it is used.
        DomainConfig.saveDomain("bc", "https://api-bc.reader.example");
        SearchApi api = ApiFactory.getInstance().create(SearchApi.class);
        LocalServers.pointAppAtLocalServer();
        Map<String, String> query = new HashMap<>();
        query.put("wd", "青石山下");
        query.put("page", "1");

        SearchResultResponse response = api.getSearchResult(query).blockingFirst();

        assertNull(response.getErrors());
        assertEquals("2001", response.data.books.get(0).getId());
        assertEquals(1, response.data.meta.page);
    }
}
