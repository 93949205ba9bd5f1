/*
 * Wraps a single DestinationVo as the response body returned by getBody.
 */
package com.torbetra.longtutu.vo.destination_vo;

import com.torbetra.longtutu.vo.base.CommonResultBody;

public class DestinationBody extends CommonResultBody {

    private DestinationVo body;
    @Override
    public DestinationVo getBody() {
        return body;
    }
}
