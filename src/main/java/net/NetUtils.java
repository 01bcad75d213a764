/*
 * Shared constants for the network layer: server host and port, the HTTP base that HttpDownloader
 * prepends to download paths, XML key names, paging sizes, result codes and message type codes.
 * Each message type has RECEIVE_ and SEND_ names with the same value, so one number names both a
 * request and its reply. The listed types use 0 through 31, and the custom ones use -1 through -6.
 */
package net;

public class NetUtils {
    public static boolean isDebug = false;

    public static String debugVersionID = "2.0.0";
    /**
     * Host only, with no scheme or port; PORT is kept separately.
     */
    public static String URL = "203.0.113.10";

    public static final int PORT = 5657;

    public static String curAPKVersion = "1";

    public static final String Xml_SAVEPATH = "c:/xml/";

    public static String Url_Head = "http://203.0.113.10:8080/YPYManage/upload/";

    public static final String XML_INFOS = "Files";

    public static final String XML_INFO = "File";

    public static final String XML_NAME = "name";

    public static final String XML_URL = "url";

    public static final String XML_TIME = "time";

    public static final String XML_PATH = "path";

    public static final int pageSize = 8;

    public static final int listLength = 20;

    // 收发的所有字段
    // 错误
    public static final int ERROR = -1;
    // 失败
    public static final int LOSE = 0;
    // 成功
    public static final int SUCCESS = 1;
    // 登陆字段
    public static final int RECEIVE_SIGNIN = 0, SEND_SIGNIN = 0;
    // 注册字段
    public static final int RECEIVE_REGISTER = 1, SEND_REGISTER = 1;
    // 刷新排行榜
    public static final int RECEIVE_UPDATERANK = 2, SEND_UPDATERANK = 2;
    // 获取排行榜字段
    public static final int RECEIVE_GETRANK = 3, SEND_GETRANK = 3;
    // 获取参数字段
    public static final int RECEIVE_GETPARAM = 4, SEND_GETPARAM = 4;
    // 添加参数字段
    public static final int RECEIVE_ADDPARAM = 5, SEND_ADDPARAM = 5;
    // 修改参数字段
    public static final int RECEIVE_SUBPARAM = 6, SEND_SUBPARAM = 6;
    // 设置参数字段
    public static final int RECEIVE_SETPARAM = 7, SEND_SETPARAM = 7;
    // 获取图片URL
    public static final int RECEIVE_GETIMGURL = 8, SEND_GETIMGURL = 8;
    // 获取数据
    public static final int RECEIVE_GETDATA = 9, SEND_GETDATA = 9;
    // 写入数据
    public static final int RECEIVE_SETDATA = 10, SEND_SETDATA = 10;
    // 添加数据字段
    public static final int RECEIVE_ADDDATA = 11, SEND_ADDDATA = 11;
    // 修改数据字段
    public static final int RECEIVE_SUBDATA = 12, SEND_SUBDATA = 12;
    // 断开连接字段
    public static final int RECEIVE_DISCON = 13, SEND_DISCON = 13;
    // 建立连接字段
    public static final int RECEIVE_CREATECON = 14, SEND_CREATECON = 14;
    // 标示该玩家有效字段
    public static final int RECEIVE_VERIFY = 15, SEND_VERIFY = 15;
    // 创建房间
    public static final int RECEIVE_CREATEHOUSE = 16, SEND_CREATEHOUSE = 16;
    // 获取所有房间列表
    public static final int RECEIVE_GETALLHOUSE = 17, SEND_GETALLHOUSE = 17;
    // 加入其他用户创建的游戏房间
    public static final int RECEIVE_JOININHOUSE = 18, SEND_JOININHOUSE = 18;
    // 显示房间列表
    public static final int RECEIVE_HOUSEINFO = 19, SEND_HOUSEINFO = 19;
    // 开始准备
    public static final int RECEIVE_PREPARE = 20, SEND_PREPARE = 20;
    // 取消准备
    public static final int RECEIVE_NOPREPARE = 21, SEND_NOPREPARE = 21;
    // 离开
    public static final int RECEIVE_LEAVEHOUSE = 22, SEND_LEAVEHOUSE = 22;
    // 踢出
    public static final int RECEIVE_KICKOUT = 23, SEND_KICKOUT = 23;
    // 开始游戏
    public static final int RECEIVE_STARTGAME = 24, SEND_STARTGAME = 24;
    // 群聊信息，房间里面的
    public static final int RECEIVE_HOUSEMESSAGE = 25, SEND_HOUSEMESSAGE = 25;
    // 游戏内数据
    public static final int RECEIVE_GAMEDATA = 26, SEND_GAMEDATA = 26;
    // 添加好友
    public static final int RECEIVE_ADDFRIEND = 27, SEND_ADDFRIEND = 27;
    // 获取所有好友关系
    public static final int RECEIVE_GETALLFRIEND = 28, SEND_GETALLFRIEND = 28;
    // 私聊信息
    public static final int RECEIVE_PRICHAT = 29, SEND_PRICHAT = 29;
    // 游戏内消息，世界频道
    public static final int RECEIVE_WORLDMESSAGE = 30, SEND_WORLDMESSAGE = 30;
    // 游戏内消息，系统消息
    public static final int RECEIVE_SYSTEMMESSAGE = 31, SEND_SYSTEMMESSAGE = 31;
    // 自定义
    public static final int RECEIVE_GETTIME = -1, SEND_GETTIME = -1;
    /**
     * The custom codes are negative; -1 also equals ERROR, and 0 and 1 equal LOSE and SUCCESS, so
     * only the context tells a result code from a message type.
     */
    public static final int RECEIVE_isOnLine = -2, SEND_isOnLine = -2;
    public static final int RECEIVE_CURVERSION = -3, SEND_CURVERSION = -3;
    public static final int RECEIVE_GETALLDATA = -4, SEND_GETALLDATA = -4;
    public static final int RECEIVE_GETALLGAMEDATA = -5, SEND_GETALLGAMEDATA = -5;
    public static final int RECEIVE_SELECTPLAYER = -6, SEND_SELECTPLAYER = -6;
}
