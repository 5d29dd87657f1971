package com.welteria.main.entity;

/**
 * One activity message of msg_query data (type 3), passed on as the "message" extra.
 */
public class ActivityInfoListData extends SystemInfoListData
{
}
