package com.dalsavel.reader.user.model.response;

import com.dalsavel.reader.base.model.response.BaseResponse;

/**
 * The home screen pop-ups by group, and the channels in which ads are hidden.
 */
public class ScreenPopupResponse extends BaseResponse {

    public static class ScreenPopupGroup {
    }

    public static class AdHideChannelEntity {
    }
}
