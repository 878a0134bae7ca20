package com.obratix.android.uo.model;

/**
 * Stand-in for the channel SDK's role report: what happened (type), to which role, on which
 * server.
 */
public class UserExtData {
    public enum Type { CreateRole, EnterServer, LevelUp, Exit }

    public static class Role {
        public long id;
        public String name;
        public int level;
        public String roleCreateTime;
        public String roleLevelupTime;

        public Role(long id, String name, int level) {
            this.id = id;
            this.name = name;
            this.level = level;
        }
    }

    public static class Server {
        public String id;
        public String name;
        public String areaId;
        public String areaName;

        public Server(String id, String name, String areaId, String areaName) {
            this.id = id;
            this.name = name;
            this.areaId = areaId;
            this.areaName = areaName;
        }
    }

    public final Type type;
    public final Role role;
    public final Server server;
    public final String vipLevel;
    public final int balance;

    public UserExtData(Type type, Role role, Server server, String vipLevel, int balance) {
        this.type = type;
        this.role = role;
        this.server = server;
        this.vipLevel = vipLevel;
        this.balance = balance;
    }
}
