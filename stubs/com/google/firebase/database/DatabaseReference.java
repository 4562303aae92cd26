/*
 * Stand-in for the remote database client: a path in the stand-in's tree (see FirebaseDatabase).
 * setValue stores an object as the tree of its public fields and replaces what stood there; a
 * null value removes it. Listeners are called on the main thread after the call returns.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<String>();

    DatabaseReference(FirebaseDatabase database, String[] segments) {
        this.database = database;
        for (String segment : segments) {
            if (!segment.isEmpty()) {
                path.add(segment);
            }
        }
    }

    public DatabaseReference child(String name) {
        DatabaseReference reference = new DatabaseReference(database, name.split("/"));
        reference.path.addAll(0, path);
        return reference;
    }

    public void setValue(Object value) {
        synchronized (database) {
            JsonObject node = database.root;
            for (String segment : path.subList(0, path.size() - 1)) {
                JsonElement next = node.get(segment);
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    node.add(segment, next);
                }
                node = next.getAsJsonObject();
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                node.remove(last);
            } else {
                node.add(last, new Gson().toJsonTree(value));
            }
        }
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final DataSnapshot snapshot;
        synchronized (database) {
            JsonElement node = database.root;
            for (String segment : path) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(segment) : null;
            }
            snapshot = new DataSnapshot(node == null ? null : node.deepCopy());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
