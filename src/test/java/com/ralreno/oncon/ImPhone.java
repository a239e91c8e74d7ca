package com.ralreno.oncon;

import java.util.List;

/**
 * 另一台手机上的 IM 客户端（见 SecondPhone）：测试通过它使用库的第二份拷贝，参数与结果只用 JDK 的类型
 */
public interface ImPhone {

    /** 登录并等到结果，返回 null 表示成功，否则为错误码名 */
    String login(String user, String pwd) throws Exception;

    /** 发一条一对一文字消息，返回消息 id */
    String sendText(String to, String text);

    /** 收到的消息，每条为“发送方 文字” */
    List<String> received();

    /** 登出并销毁 IM 模块 */
    void logout();

    /** 从 from 收到的那条消息所带文件在本机的路径（图片、语音或视频），没有则为 null */
    String receivedFile(String from, String msgId);

    /** 告诉服务器自己读过群里的那条消息 */
    void readGroupMessage(String groupId, String msgId);

    /** 开始记下群的变化（见 SecondPhone.GroupEvents） */
    void watchGroups();

    /** 记下的群的变化，每条为“回调名 群号 参数” */
    List<String> groupEvents();

    /** 以 MUC 建群，群号即群名 */
    boolean createGroup(String groupId);

    /** 退出本地存有的群 */
    boolean leaveGroup(String groupId);

    /** 申请加入群，返回服务器的状态 */
    int joinGroup(String groupId, String reason);
}
