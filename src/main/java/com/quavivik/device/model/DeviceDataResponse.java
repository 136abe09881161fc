/*
 * Binds the reply's "data" field to a PrivacyMap beside code and message.
 */
package com.quavivik.device.model;

import com.quavivik.privacy.settings.PrivacyMap;

public class DeviceDataResponse extends DataResponse<PrivacyMap> {
}
