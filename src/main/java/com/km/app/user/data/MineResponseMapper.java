/*
 * Builds the ordered row list for the "mine" page from the server reply and stores it on that same
 * reply, so it can run as an RxJava map step through apply. A head row is always first and a
 * bottom row always last. Banner and navigation rows appear only when their lists are non-empty.
 * Each entrance panel that has entries adds a divider row and then one row per entry. toHeader
 * copies the head fields into a fresh header object, and toRow picks each entry's row kind and
 * also writes that kind back onto the entry.
 */
package com.km.app.user.data;

import io.reactivex.functions.Function;

import com.km.app.user.model.entity.MessageEntity;
import com.km.app.user.model.entity.MineDataEntity;
import com.km.app.user.model.entity.MineHeaderEntity;
import com.km.app.user.model.entity.MineMapEntity;
import com.km.app.user.model.entity.MineResponse;
import com.km.app.user.model.entity.UserEntrances;
import com.km.core.cache.Preferences;

import java.util.ArrayList;

/**
 * Turns the "mine" reply into the page's rows: head, banners, navigations, then each entrance
 * panel (entries by show_type: 1 item, 2 two-line, 3 two-line with button, 4 discovers) with a
 * divider between panels, and the bottom row.
 */
public class MineResponseMapper implements Function<MineResponse, MineResponse> {

    private final Preferences appPrefs;

    public MineResponseMapper(Preferences appPrefs) {
        this.appPrefs = appPrefs;
    }

    @Override
    public MineResponse apply(MineResponse response) throws Exception {
        return mapResponse(response);
    }

    public MineResponse mapResponse(MineResponse response) {
        ArrayList<MineMapEntity> rows = new ArrayList<>();
        MineDataEntity data = response.data;
        // A missing data block is replaced by an empty one and written back onto the reply, so
        // later readers of response.data find it non-null; the rows are then just head and bottom.
        if (data == null) {
            data = new MineDataEntity();
            response.data = data;
        }
        MineMapEntity head = new MineMapEntity(6);
        head.userInfo = toHeader(data);
        rows.add(head);
        if (data.banners != null && !data.banners.isEmpty()) {
            MineMapEntity banners = new MineMapEntity(8);
            banners.banners = data.banners;
            banners.banners_show_type = data.banners_show_type;
            rows.add(banners);
        }
        if (data.navigations != null && !data.navigations.isEmpty()) {
            MineMapEntity navigations = new MineMapEntity(7);
            navigations.navigations = data.navigations;
            rows.add(navigations);
        }
        if (data.user_entrances != null) {
            // Panels that are null or have no entries are skipped entirely, divider included, so a
            // divider is added only in front of a panel that adds at least one row, the first such
            // panel too.
            for (MineDataEntity.Panel panel : data.user_entrances) {
                if (panel == null || panel.getList() == null || panel.getList().isEmpty()) {
                    continue;
                }
                rows.add(new MineMapEntity(9));
                ArrayList<UserEntrances> list = panel.getList();
                for (int i = 0; i < list.size(); i++) {
                    UserEntrances entrance = list.get(i);
                    // Only the last entry of a panel gets hideBottomLine set to true; for a panel
                    // of three entries, indices 0 and 1 get false and index 2 gets true. This
                    // changes the entry objects inside the reply.
                    entrance.hideBottomLine = i == list.size() - 1;
                    rows.add(toRow(entrance));
                }
            }
        }
        rows.add(new MineMapEntity(10));
        response.mappedEntities = rows;
        return response;
    }

    private MineHeaderEntity toHeader(MineDataEntity data) {
        MineHeaderEntity header = new MineHeaderEntity();
        header.login = data.login;
        header.coin = data.coin;
        header.coin_today = data.coin_today;
        header.coin_tip_title = data.coin_tip_title;
        header.coin_link_url = data.coin_link_url;
        header.coin_to_money = data.coin_to_money;
        header.is_vip = data.is_vip;
        header.today_read_duration = data.today_read_duration;
        header.read_duration_toast = data.read_duration_toast;
        if (data.message != null) {
            MessageEntity message = new MessageEntity();
            message.link_url = data.message.link_url;
            message.statistical_code = data.message.statistical_code;
            message.stat_code = data.message.stat_code;
            header.message = message;
        }
        return header;
    }

    private MineMapEntity toRow(UserEntrances entrance) {
        // A show_type outside 1..4 falls back to 1 (0, 5 or -2 all give 1), and a non-empty
        // discover_items list then overrides any type to 4; show_type 2 with two discover items
        // gives a discovers row.
        int type = entrance.show_type >= 1 && entrance.show_type <= 4 ? entrance.show_type : 1;
        if (entrance.discover_items != null && !entrance.discover_items.isEmpty()) {
            type = 4;
        }
        entrance.itemType = type;
        MineMapEntity row = new MineMapEntity(type);
        // type is always 1 to 4 here, so the default branch handles only type 1.
        switch (type) {
            case 2:
                row.invitation = entrance;
                break;
            case 3:
                row.taskBar = entrance;
                break;
            case 4:
                row.discovers = entrance.discover_items;
                break;
            default:
                row.normalItem = entrance;
                break;
        }
        return row;
    }
}
