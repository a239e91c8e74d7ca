/*
 * Runs a second, independent copy of the IM library and smack in a child class loader, so one test
 * process can hold two logged-in clients at once. open finds the directories or jars holding the
 * library, this class and smack, and builds a loader that defines classes with the OWN prefixes
 * itself instead of asking its parent. It wraps the Context so preferences, databases and files go
 * under a phone2 prefix or folder, then builds SecondPhone reflectively inside that copy. The
 * instance's SIXmppConnection, managers and IMDataDB are therefore the copy's own singletons, and
 * the ImPhone methods act only on the second phone's state. The caller gets it back through
 * ImPhone, which both loaders share.
 */
package com.ralreno.oncon;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.ralreno.oncon.api.SIXmppAccout;
import com.ralreno.oncon.api.SIXmppConnection;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupJoinInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.listener.IMLoginListener;
import com.ralreno.oncon.api.core.im.manager.ConnectionManager;
import com.ralreno.oncon.api.core.im.manager.GroupManager;
import com.ralreno.oncon.api.core.im.manager.ListenerManager;
import com.ralreno.oncon.api.core.im.manager.MsgSender;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 第二台手机：由自己的类加载器装入 IM 库（com.ralreno.oncon.api 与 smack）的第二份拷贝，
 * 偏好设置、数据库与文件另存在 phone2 名下，与测试里直接使用的第一份互不相干。
 */
public class SecondPhone implements ImPhone {

    /**
     * Includes this class's own name so the copied SecondPhone links against the copied library.
     * ImPhone matches no prefix, so the parent loads it once for both sides, which lets the cast
     * in open succeed.
     */
    private static final String[] OWN = { "com.ralreno.oncon.api.", "org.jivesoftware.", SecondPhone.class.getName() };

    /** 在第二份拷贝中建一个客户端 */
    public static ImPhone open(Context base) throws Exception {
        ClassLoader parent = SecondPhone.class.getClassLoader();
        // Four roots cover the IM library, the test classes holding SecondPhone, smack core and
        // the smackx MUC classes. Each is a directory or jar that the child loader reads on its
        // own.
        URL[] urls = { root(parent, SIXmppConnection.class), root(parent, SecondPhone.class),
                root(parent, org.jivesoftware.smack.XMPPConnection.class),
                root(parent, org.jivesoftware.smackx.muc.MultiUserChat.class) };
        // Child-first only for OWN names. Any other name goes to super.loadClass and so to the
        // parent as usual, which keeps Android, JUnit and ImPhone shared.
        ClassLoader copy = new URLClassLoader(urls, parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                for (String own : OWN) {
                    if (name.startsWith(own)) {
                        // The per-name lock and findLoadedClass make a second or concurrent
                        // request return the class already defined instead of defining it twice.
                        // findClass throws ClassNotFoundException when the name is not found under
                        // the four roots.
                        synchronized (getClassLoadingLock(name)) {
                            Class<?> c = findLoadedClass(name);
                            return c != null ? c : findClass(name);
                        }
                    }
                }
                return super.loadClass(name, resolve);
            }
        };
        // getApplicationContext returns the wrapper itself, so library code that switches to the
        // application context still gets the phone2 storage.
        Context phone = new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                // Example: the library's "imcm" preferences become "phone2_imcm", so the two
                // copies never read each other's saved account.
                return super.getSharedPreferences("phone2_" + name, mode);
            }

            @Override
            public File getFilesDir() {
                // mkdirs runs on every call. Its result is ignored, so an existing folder is fine.
                File dir = new File(super.getFilesDir(), "phone2");
                dir.mkdirs();
                return dir;
            }

            @Override
            public File getDatabasePath(String name) {
                return super.getDatabasePath("phone2_" + name);
            }
        };
        // The class is loaded through copy, so this is the copy's SecondPhone. Its constructor
        // takes Context, which comes from the shared parent, so the wrapper can be passed across.
        return (ImPhone) copy.loadClass(SecondPhone.class.getName()).getConstructor(Context.class).newInstance(phone);
    }

    /** 类所在的目录或 jar */
    private static URL root(ClassLoader loader, Class<?> c) throws Exception {
        // Turns the class name into its resource path and strips that path off the resource URL to
        // get the root. A jar: URL keeps only the part between "jar:" and "!/", which is the jar's
        // own URL. A plain directory URL keeps everything before the path. getResource returning
        // null makes this throw.
        String path = c.getName().replace('.', '/') + ".class";
        String url = loader.getResource(path).toString();
        url = url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - path.length());
        return new URL(url);
    }

    private final SIXmppConnection conn;
    /**
     * Each entry is "sender text", added from the library's thread under the list's monitor.
     * received() hands back a copy.
     */
    private final List<String> received = new ArrayList<String>();

    public SecondPhone(Context context) {
        conn = new SIXmppConnection(context);
        // 与应用（ImCore）连同一台服务器
        conn.setDomainPort("push.example", 5222);
        conn.addReceivedMessageListener(new SIXmppReceiveMessageListener() {
            @Override
            public void receiveMessage(String threadId, SIXmppMessage msg) {
                synchronized (received) {
                    received.add(msg.from + " " + msg.textContent);
                }
            }

            @Override
            public void viewMessage(String msgId, ArrayList<SIXmppMessage> msgs) {
            }
        });
    }

    @Override
    public String login(String user, String pwd) throws Exception {
        // Capacity 1 holds the single outcome of the login. success is stored as an empty string
        // so that it can be told apart from a poll timeout.
        final BlockingQueue<String> result = new ArrayBlockingQueue<String>(1);
        conn.login(new SIXmppAccout(user, pwd, false), new IMLoginListener() {
            @Override
            public void onSuccess() {
                result.add("");
            }

            @Override
            public void onError(ERRORCODE code, String msg) {
                result.add(code.name());
            }
        });
        String r = result.poll(20, TimeUnit.SECONDS);
        // Maps an empty string to null for success, a null poll after 20 seconds to "TIMEOUT", and
        // anything else to the error code's name as given.
        return "".equals(r) ? null : r == null ? "TIMEOUT" : r;
    }

    @Override
    public String sendText(String to, String text) {
        // Returns the id the library gave the message, which the other phone can use as the packet
        // id.
        return MsgSender.getInstance().sendTextMessage(to, text, SIXmppThreadInfo.Type.P2P, true).id;
    }

    @Override
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<String>(received);
        }
    }

    @Override
    public void logout() {
        ConnectionManager.getInstance().logout(true, null);
    }

    @Override
    public String receivedFile(String from, String msgId) {
        SIXmppMessage m = IMDataDB.getInstance().queryMessageOfThreadById(from, msgId);
        // Returns the first non-null of the image, audio and video paths, or null when the message
        // is not stored in this phone's database.
        return m == null ? null : m.imagePath != null ? m.imagePath : m.audioPath != null ? m.audioPath : m.videoPath;
    }

    @Override
    public void readGroupMessage(String groupId, String msgId) {
        new SIXmppGroupChat(groupId).sendReadMessage(msgId);
    }

    /** 群的变化，每条为“回调名 群号 参数” */
    public static class GroupEvents implements SIXmppGroupManagerListener {
        public final List<String> events = new ArrayList<String>();

        private void add(String event) {
            synchronized (events) {
                events.add(event);
            }
        }

        public void updGroupName(String groupId, String name) {
            add("updGroupName " + groupId + " " + name);
        }

        public void joinNewGroup(SIXmppGroupInfo groupInfo) {
            add("joinNewGroup " + groupInfo.groupid);
        }

        public void leaveGroup(String groupId, String name) {
            add("leaveGroup " + groupId);
        }

        public void removeMember(String groupId, String member) {
            add("removeMember " + groupId + " " + member);
        }

        public void joinMember(String groupId, ArrayList<String> users) {
            add("joinMember " + groupId + " " + users);
        }

        public void updRoleType(String groupId, String user, SIXmppGroupInfo.RoleType type) {
            add("updRoleType " + groupId + " " + user + " " + type);
        }

        public void queryMember(String groupId) {
        }
    }

    private final GroupEvents groups = new GroupEvents();

    @Override
    public void watchGroups() {
        // Registers with the copy's ListenerManager. Group events from before this call are not
        // recorded.
        ListenerManager.getInstance().addGroupManagerListener(groups);
    }

    @Override
    public List<String> groupEvents() {
        synchronized (groups.events) {
            return new ArrayList<String>(groups.events);
        }
    }

    @Override
    public boolean createGroup(String groupId) {
        // Creates a group that uses its id as its name and starts with empty owner and member
        // lists, and returns what create reports.
        return new SIXmppGroupInfo(groupId, groupId, new ArrayList<String>(), new ArrayList<String>()).create();
    }

    @Override
    public boolean leaveGroup(String groupId) {
        // Looks the group up in this phone's database. It throws NullPointerException if the group
        // was never stored here.
        return IMDataDB.getInstance().getGroupById(groupId).leave();
    }

    @Override
    public int joinGroup(String groupId, String reason) {
        SIXmppGroupJoinInfo join = new SIXmppGroupJoinInfo();
        join.groupId = groupId;
        // The joiner is whoever is logged in on this phone. The method returns group_join's result
        // code unchanged.
        join.joiner = ConnectionManager.getInstance().getUsername();
        join.joinReason = reason;
        return GroupManager.getInstance().group_join(join);
    }
}
