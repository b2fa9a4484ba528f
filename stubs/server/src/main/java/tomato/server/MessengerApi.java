// Part of the backend replacement server for tests and local runs: messenger REST endpoints and the /messenger hub methods.
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class MessengerApi {
    private static final int PAGE = 20;

    private MessengerApi() {}

    static List<Integer> members(Store store, JsonObject chat) {
        List<Integer> r = new ArrayList<>();
        if (J.b(chat, "isDefault")) {
            for (JsonObject u : CoreApi.activeUsers(store)) if (J.i(u, "restaurantId", 0) == J.i(chat, "restaurantId", 0)) r.add(J.i(u, "id", 0));
        } else {
            for (int id : J.ints(J.a(chat, "memberIds"))) {
                JsonObject u = store.get("users", id);
                if (u != null && !J.b(u, "deleted")) r.add(id);
            }
        }
        return r;
    }

    static JsonObject member(Store store, int userId) {
        JsonObject u = store.get("users", userId);
        if (u == null) return J.o("userId", userId, "name", "");
        JsonObject role = store.get("roles", J.i(u, "roleId", 0));
        return J.o("userId", userId, "name", CoreApi.fullName(u), "additionalInfo", contact(store, u, role));
    }

    static JsonObject contact(Store store, JsonObject u, JsonObject role) {
        return J.o("id", J.i(u, "id", 0), "firstName", J.s(u, "firstName"), "lastName", J.s(u, "lastName"), "image", J.s(u, "image"),
                "email", J.s(u, "email"), "phoneNumber", J.s(u, "phoneNumber"),
                "role", role == null ? null : J.o("id", J.i(role, "id", 0), "roleType", J.i(role, "roleType", 4), "name", J.s(role, "name"),
                        "backgroundColor", J.s(role, "backgroundColor"), "fontColor", J.s(role, "fontColor")),
                "restaurant", CoreApi.restaurantSimple(store, J.i(u, "restaurantId", 0)));
    }

    static JsonObject messageOut(Store store, JsonObject m, int viewer) {
        int sender = J.i(m, "senderId", 0);
        return J.o("id", String.valueOf(J.i(m, "id", 0)), "identifier", J.s(m, "identifier"), "type", J.i(m, "type", 0),
                "chatId", String.valueOf(J.i(m, "chatId", 0)), "text", J.s(m, "text"),
                "isRead", sender == viewer || J.ints(J.a(m, "readBy")).contains(viewer), "timestamp", J.l(m, "timestamp", 0),
                "sender", member(store, sender), "isEdited", J.b(m, "isEdited"), "isDeleted", J.b(m, "isDeleted"), "files", J.a(m, "files"));
    }

    static List<JsonObject> messages(Store store, int chatId, long beforeId, int limit) {
        List<JsonObject> all = store.where("chatMessages", m -> J.i(m, "chatId", 0) == chatId && (beforeId <= 0 || J.i(m, "id", 0) < beforeId));
        return all.subList(Math.max(0, all.size() - limit), all.size());
    }

    static String chatName(Store store, JsonObject chat, int viewer) {
        if (J.b(chat, "isGroupChat") || J.b(chat, "isDefault")) return J.s(chat, "name") == null ? "" : J.s(chat, "name");
        for (int id : members(store, chat)) if (id != viewer) return CoreApi.fullName(store.get("users", id));
        return J.s(chat, "name") == null ? "" : J.s(chat, "name");
    }

    static JsonObject chatOut(Store store, JsonObject chat, int viewer) {
        int id = J.i(chat, "id", 0);
        JsonArray msgs = new JsonArray();
        for (JsonObject m : messages(store, id, 0, PAGE)) msgs.add(messageOut(store, m, viewer));
        return J.o("id", String.valueOf(id), "name", chatName(store, chat, viewer), "mediaFile", J.obj(chat, "mediaFile"),
                "isPinned", J.ints(J.a(chat, "pinnedBy")).contains(viewer), "isGroupChat", J.b(chat, "isGroupChat"), "isDefault", J.b(chat, "isDefault"),
                "createdByUserId", J.i(chat, "createdByUserId", 0), "messages", msgs, "membersCount", members(store, chat).size(), "systemAccessLevel", 2);
    }

    private static JsonObject chat(Store store, JsonElement arg, int userId) {
        String id = arg == null || arg.isJsonNull() ? null : arg.isJsonObject() ? J.s(arg.getAsJsonObject(), "chatId") : arg.getAsString();
        JsonObject chat = id == null ? null : store.get("chats", Integer.parseInt(id.trim()));
        if (chat == null || !members(store, chat).contains(userId)) throw new IllegalArgumentException("no chat " + id);
        return chat;
    }

    private static JsonObject ownMessage(Store store, String id, int userId) {
        JsonObject m = id == null ? null : store.get("chatMessages", Integer.parseInt(id.trim()));
        if (m == null || J.i(m, "senderId", 0) != userId) throw new IllegalArgumentException("no message " + id);
        return m;
    }

    private static void toMembers(TomatoServer s, List<Integer> users, String target, java.util.function.IntFunction<JsonElement> arg) {
        for (int u : new LinkedHashSet<>(users)) s.hubs.send(Hubs.MESSENGER, u, target, J.arr(List.of(arg.apply(u))));
    }

    static JsonObject post(TomatoServer s, JsonObject chat, int sender, int type, String text, JsonArray files, String identifier) {
        Store store = s.store();
        JsonObject m = store.put("chatMessages", J.o("chatId", J.i(chat, "id", 0), "senderId", sender, "type", type, "text", text,
                "timestamp", System.currentTimeMillis(), "identifier", identifier, "files", files == null ? new JsonArray() : files, "readBy", new JsonArray()));
        toMembers(s, members(store, chat), "OnReceiveMessage", u -> messageOut(store, m, u));
        if (type == 0) {
            JsonObject u = store.get("users", sender);
            for (int to : members(store, chat)) {
                if (to == sender) continue;
                s.push(to, 10, chatName(store, chat, to), text, J.o("ObjectId", String.valueOf(J.i(chat, "id", 0)),
                        "MessageTimestampUnixMs", String.valueOf(J.l(m, "timestamp", 0)), "MessageId", String.valueOf(J.i(m, "id", 0)),
                        "Image", u == null ? null : J.s(u, "image")));
            }
        }
        return m;
    }

    /** Client → server hub calls on /messenger. */
    static void invoke(TomatoServer s, Hubs.Conn from, String target, JsonArray args) {
        Store store = s.store();
        int me = from.userId;
        JsonElement a0 = args.size() > 0 ? args.get(0) : null;
        JsonObject o = a0 != null && a0.isJsonObject() ? a0.getAsJsonObject() : new JsonObject();
        switch (target) {
            case "GetChatUpdates": {
                JsonArray chats = new JsonArray();
                for (JsonObject c : store.all("chats")) if (members(store, c).contains(me)) chats.add(chatOut(store, c, me));
                from.invoke("OnInit", J.arr(List.of(J.o("chats", chats))));
                break;
            }
            case "GetChatDetails": {
                JsonObject c = chat(store, a0, me);
                JsonObject d = chatOut(store, c, me);
                d.remove("membersCount");
                d.remove("systemAccessLevel");
                JsonArray ms = new JsonArray();
                for (int u : members(store, c)) ms.add(member(store, u));
                d.add("members", ms);
                from.invoke("OnChatDetails", J.arr(List.of(d)));
                break;
            }
            case "GetChatHistory": {
                JsonObject c = chat(store, a0, me);
                JsonArray msgs = new JsonArray();
                for (JsonObject m : messages(store, J.i(c, "id", 0), J.l(o, "firstMessageId", 0), PAGE)) msgs.add(messageOut(store, m, me));
                from.invoke("OnHistoryReceived", J.arr(List.of(J.o("chatId", String.valueOf(J.i(c, "id", 0)), "messages", msgs))));
                break;
            }
            case "SetIsPinnedGroup": {
                JsonObject c = chat(store, a0, me);
                Set<Integer> pinned = new LinkedHashSet<>(J.ints(J.a(c, "pinnedBy")));
                if (J.b(o, "isPinned")) pinned.add(me);
                else pinned.remove(me);
                c.add("pinnedBy", J.arr(pinned));
                break;
            }
            case "AddGroupChat": {
                JsonObject c = chat(store, a0, me);
                toMembers(s, members(store, c), "OnChatAdded", u -> chatOut(store, c, u));
                for (int u : members(store, c)) if (u != me) s.push(u, 11, chatName(store, c, u), "", J.o("ObjectId", String.valueOf(J.i(c, "id", 0))));
                break;
            }
            case "DeleteChat":
            case "LeaveGroup": {
                JsonObject c = chat(store, a0, me);
                List<Integer> before = members(store, c);
                if (target.equals("DeleteChat") && J.i(c, "createdByUserId", 0) == me && !J.b(c, "isDefault")) {
                    store.remove("chats", J.i(c, "id", 0));
                    store.removeWhere("chatMessages", m -> J.i(m, "chatId", 0) == J.i(c, "id", 0));
                    toMembers(s, before, "OnChatDeleted", u -> J.o("chatId", String.valueOf(J.i(c, "id", 0))));
                } else if (!J.b(c, "isDefault")) {
                    List<Integer> ids = J.ints(J.a(c, "memberIds"));
                    ids.remove(Integer.valueOf(me));
                    c.add("memberIds", J.arr(ids));
                    s.hubs.send(Hubs.MESSENGER, me, "OnChatDeleted", J.arr(List.of(J.o("chatId", String.valueOf(J.i(c, "id", 0))))));
                    post(s, c, me, 3, CoreApi.fullName(store.get("users", me)), null, null);
                }
                break;
            }
            case "SendMessage": {
                JsonObject c = chat(store, a0, me);
                post(s, c, me, 0, J.s(o, "messageBody"), J.a(o, "files"), J.s(o, "identifier"));
                break;
            }
            case "DeleteMessage": {
                JsonObject m = ownMessage(store, a0 == null ? null : a0.getAsString(), me);
                m.addProperty("isDeleted", true);
                m.addProperty("text", "");
                m.add("files", new JsonArray());
                JsonObject c = store.get("chats", J.i(m, "chatId", 0));
                toMembers(s, members(store, c), "OnMessageDeleted", u -> messageOut(store, m, u));
                break;
            }
            case "EditMessage": {
                JsonObject m = ownMessage(store, J.s(o, "messageId"), me);
                m.addProperty("text", J.s(o, "messageBody"));
                m.addProperty("isEdited", true);
                JsonObject c = store.get("chats", J.i(m, "chatId", 0));
                toMembers(s, members(store, c), "OnMessageEdited", u -> messageOut(store, m, u));
                break;
            }
            case "MessageRead": {
                String id = J.s(o, "messageId");
                JsonObject m = id == null ? null : store.get("chatMessages", Integer.parseInt(id.trim()));
                if (m == null) break;
                for (JsonObject x : store.where("chatMessages", x -> J.i(x, "chatId", 0) == J.i(m, "chatId", 0) && J.i(x, "id", 0) <= J.i(m, "id", 0))) {
                    Set<Integer> read = new LinkedHashSet<>(J.ints(J.a(x, "readBy")));
                    read.add(me);
                    x.add("readBy", J.arr(read));
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown hub method '" + target + "'");
        }
    }

    static void register(TomatoServer s) {
        Store store = s.store();
        s.get("/api/Messenger/GetContacts", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject u : CoreApi.activeUsers(store)) {
                if (J.i(u, "id", 0) != c.userId() && J.i(u, "chainId", 0) == J.i(c.user, "chainId", 0)) {
                    items.add(contact(store, u, store.get("roles", J.i(u, "roleId", 0))));
                }
            }
            return J.o("items", items);
        });
        s.post("/api/Messenger/UpsertChatGroupWithMembers", c -> {
            JsonObject f = c.form();
            Set<Integer> ids = new LinkedHashSet<>(J.ints(J.a(f, "memberIds")));
            ids.add(c.userId());
            for (int id : ids) ContentApi.need(store, "users", id);
            JsonObject media = J.obj(f, "mediaFile");
            if (J.s(f, "image") != null) {
                String fn = J.s(f, "image");
                JsonObject rec = store.first("media", m -> fn.equals(J.s(m, "fileName")));
                media = J.o("id", rec == null ? 0 : J.i(rec, "id", 0), "fileName", fn, "mimeType", rec == null ? "image/jpeg" : J.s(rec, "mimeType"));
            }
            if (media != null && (J.s(media, "fileName") == null || J.s(media, "fileName").isEmpty())) media = null;
            String chatId = J.s(f, "chatId");
            JsonObject chat;
            if (chatId == null || chatId.isBlank()) {
                boolean group = ids.size() > 2;
                if (!group) {
                    JsonObject existing = store.first("chats", x -> !J.b(x, "isGroupChat") && !J.b(x, "isDefault")
                            && new LinkedHashSet<>(J.ints(J.a(x, "memberIds"))).equals(ids));
                    if (existing != null) return chatOut(store, existing, c.userId());
                }
                chat = store.put("chats", J.o("name", J.s(f, "chatName"), "isGroupChat", group, "isDefault", false, "createdByUserId", c.userId(),
                        "memberIds", J.arr(ids), "mediaFile", media, "restaurantId", c.restId()));
            } else {
                chat = chat(store, J.tree(chatId), c.userId());
                if (J.b(chat, "isDefault")) throw Http.error(403);
                Set<Integer> before = new LinkedHashSet<>(J.ints(J.a(chat, "memberIds")));
                String oldName = J.s(chat, "name");
                chat.add("memberIds", J.arr(ids));
                if (media != null) chat.add("mediaFile", media);
                if (J.s(f, "chatName") != null && !J.s(f, "chatName").equals(oldName)) {
                    chat.addProperty("name", J.s(f, "chatName"));
                    post(s, chat, c.userId(), 4, J.s(f, "chatName"), null, null);
                }
                for (int id : ids) if (!before.contains(id)) post(s, chat, c.userId(), 1, CoreApi.fullName(store.get("users", id)), null, null);
                for (int id : before) {
                    if (ids.contains(id)) continue;
                    post(s, chat, c.userId(), 2, CoreApi.fullName(store.get("users", id)), null, null);
                    s.hubs.send(Hubs.MESSENGER, id, "OnChatDeleted", J.arr(List.of(J.o("chatId", String.valueOf(J.i(chat, "id", 0))))));
                }
            }
            return chatOut(store, chat, c.userId());
        });
        s.post("/api/Messenger/UploadFile", c -> {
            Http.Part p = c.file("File", "file");
            if (p == null) throw Http.badRequest(0);
            JsonObject m = s.saveUpload(p);
            return J.o("id", String.valueOf(J.i(m, "id", 0)), "name", p.filename, "fileName", J.s(m, "fileName"), "mimeType", J.s(m, "mimeType"),
                    "length", p.data.length);
        });
        s.get("/api/Messenger/DownloadFile", c -> {
            Path p = c.q("fileName") == null ? null : s.uploadPath(c.q("fileName"));
            if (p == null) throw Http.error(404);
            JsonObject rec = store.first("media", m -> c.q("fileName").equals(J.s(m, "fileName")));
            return Http.Response.bytes(rec == null ? "application/octet-stream" : J.s(rec, "mimeType"), Files.readAllBytes(p))
                    .header("Content-Disposition", "attachment; filename=\"" + (rec == null ? c.q("fileName") : J.s(rec, "name")) + "\"");
        });
    }
}
