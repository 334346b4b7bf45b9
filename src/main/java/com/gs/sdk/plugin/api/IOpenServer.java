/*
 * Loads game server lists: the groups, one page of a group's servers, and the recommended, default
 * and last servers.
 */
package com.gs.sdk.plugin.api;

public interface IOpenServer {
    void loadServerGroup();

    void loadServers(int groupId, int pageNum, int pageSize);

    void loadRecommendServerList();

    void loadDefaultServer();

    void loadLastServer();
}
