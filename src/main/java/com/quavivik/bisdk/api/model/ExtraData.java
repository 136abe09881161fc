/*
 * Adds nothing to JournalExtraData; gives this API its own extra-data type.
 */
package com.quavivik.bisdk.api.model;

import com.quavivik.basejournal.model.JournalExtraData;

public class ExtraData extends JournalExtraData
{

}
