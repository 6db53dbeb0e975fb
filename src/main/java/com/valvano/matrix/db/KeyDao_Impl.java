/*
 * Implements KeyDao over one RoomDatabase, mapping the KeyModel, remote, keypro, keyitem, rx2tx
 * and account tables to their model objects. The constructor builds the shared write objects:
 * insertion adapters, delete-by-key and update-by-key adapters, and reusable statements for bulk
 * deletes and account updates. Every write method runs its statement in its own transaction and
 * marks it successful only after the statement returns, so an exception rolls the change back. The
 * public reads bind arguments into a pooled RoomSQLiteQuery, copy each cursor row into a model
 * object by column index, then close the cursor and release the query in finally.
 * getRemoteWithKeys and getKeyProWithItems collect parent ids first, load the child KeyModel rows
 * through two private fetch helpers in batches of at most 999 ids, and then pair each parent row
 * with its list.
 */
package com.valvano.matrix.db;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valvano.matrix.model.RemoteDevice;
import com.valvano.video.model.Acount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Its only state is the final database reference plus the adapters and statements built once in
 * the constructor. Each public call reuses those objects instead of compiling SQL again, so one
 * instance can serve every call made against the same database.
 */
public final class KeyDao_Impl implements KeyDao {
  /**
   * This is the database that every adapter, shared statement and query below is bound to. Its
   * beginTransaction, setTransactionSuccessful and endTransaction calls frame each write and the
   * multi-step reads.
   */
  private final RoomDatabase __db;

  /**
   * addKey uses this adapter. Because its SQL is INSERT OR ABORT, a KeyModel whose non-zero keyId
   * already exists makes the insert throw instead of overwriting the stored row.
   */
  private final EntityInsertionAdapter<KeyModel> __insertionAdapterOfKeyModel;

  /**
   * This adapter binds the same 14 columns in the same order as the one above, but its SQL is
   * INSERT OR REPLACE. insertKeys uses it, so an incoming row with an existing keyId replaces the
   * stored row rather than failing.
   */
  private final EntityInsertionAdapter<KeyModel> __insertionAdapterOfKeyModel_1;

  /**
   * addRemotDevice uses this adapter. It writes the four columns of the remote table, and a uid of
   * 0 is turned into NULL by the SQL.
   */
  private final EntityInsertionAdapter<RemoteDevice> __insertionAdapterOfRemoteDevice;

  /**
   * addKeyPro uses this adapter. It writes name, seq and proId into keypro, and a proId of 0 is
   * turned into NULL by the SQL.
   */
  private final EntityInsertionAdapter<KeyProModel> __insertionAdapterOfKeyProModel;

  /**
   * addKeyItem uses this adapter. It writes one keyId/proId link row into keyitem, and both values
   * are stored exactly as given.
   */
  private final EntityInsertionAdapter<KeyItemMode> __insertionAdapterOfKeyItemMode;

  /**
   * setRx2Tx uses this adapter to write a list of rows in one call. A uid of 0 is turned into NULL
   * by the SQL, and every other column is bound from the Rx2Tx getters.
   */
  private final EntityInsertionAdapter<Rx2Tx> __insertionAdapterOfRx2Tx;

  /**
   * addAccount uses this adapter. The SQL applies nullif to uid, which is the sixth of seven
   * parameters rather than the last one.
   */
  private final EntityInsertionAdapter<AcountDb> __insertionAdapterOfAcountDb;

  /**
   * This adapter deletes a KeyModel row matched on keyId only, so the other fields of the object
   * passed in have no effect.
   */
  private final EntityDeletionOrUpdateAdapter<KeyModel> __deletionAdapterOfKeyModel;

  /**
   * This adapter deletes the remote row whose uid equals the object's uid. Key rows that point at
   * that remote are left in place; deleteKeyWithRemote removes them.
   */
  private final EntityDeletionOrUpdateAdapter<RemoteDevice> __deletionAdapterOfRemoteDevice;

  /**
   * This adapter deletes the keypro row matched on proId. The keyitem link rows that carry the
   * same proId are not touched by it.
   */
  private final EntityDeletionOrUpdateAdapter<KeyProModel> __deletionAdapterOfKeyProModel;

  /**
   * This adapter deletes one keyitem link and needs both keyId and proId to match. A pair that is
   * not stored deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<KeyItemMode> __deletionAdapterOfKeyItemMode;

  /**
   * This adapter deletes the account row whose uid equals the object's uid. The removeAcount
   * methods delete by name and credentials instead.
   */
  private final EntityDeletionOrUpdateAdapter<AcountDb> __deletionAdapterOfAcountDb;

  /**
   * This adapter rewrites every column of a KeyModel row that is found by keyId. updateKey uses it
   * and can pass several models at once.
   */
  private final EntityDeletionOrUpdateAdapter<KeyModel> __updateAdapterOfKeyModel;

  /**
   * This adapter rewrites name, device_id, mac and uid of the remote row that is found by uid.
   */
  private final EntityDeletionOrUpdateAdapter<RemoteDevice> __updateAdapterOfRemoteDevice;

  /**
   * This adapter rewrites name, seq and proId of the keypro row that is found by proId.
   */
  private final EntityDeletionOrUpdateAdapter<KeyProModel> __updateAdapterOfKeyProModel;

  /**
   * This shared statement deletes every KeyModel row. It is compiled once, and acquire and release
   * on it must always be paired.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllKey;

  /**
   * This shared statement takes one parameter, device_id, and deletes only the keys that belong to
   * that device id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyWithRemote;

  /**
   * This shared statement empties the remote table. The keys linked to those remotes stay in
   * KeyModel.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRemote;

  /**
   * This shared statement deletes every rx2tx row that carries the given groupUid.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRxMode;

  /**
   * This shared statement raises the version of accounts matched by admin and adminPwd, and only
   * when their current version is lower than the new one.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVersion;

  /**
   * This is the same version raise as the field above, but it matches all four credential columns,
   * so it reaches at most the rows of one named account.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVersion_1;

  /**
   * This shared statement deletes accounts by name alone.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAcount;

  /**
   * This shared statement deletes accounts only when name, pwd, admin and adminPwd all match.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAcount_1;

  /**
   * This shared statement deletes every account row.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveAllAcount;

  /**
   * The constructor only builds adapters and statements and runs no SQL. Each object compiles its
   * SQL later, on its first use.
   */
  public KeyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyModel = new EntityInsertionAdapter<KeyModel>(__db) {
      @Override
      public String createQuery() {
        // The nullif(?, 0) on keyId turns a key of 0 into NULL, so SQLite picks a fresh row id.
        // For example, a new model with keyId 0 is stored under the next free id, while keyId 42
        // is stored as 42 and the insert aborts if 42 is already taken.
        return "INSERT OR ABORT INTO `KeyModel` (`name`,`code`,`rate`,`seq`,`device_id`,`group_id`,`type`,`x`,`y`,`width`,`height`,`mac`,`txname`,`keyId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyModel value) {
        // The string and blob bind calls expect non-null values, so each nullable reference field
        // is checked first and a null is bound explicitly as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getKeyCode());
        }
        // rate, seq and deviceId are primitives, so they are bound straight as longs with no null
        // branch.
        stmt.bindLong(3, value.getRate());
        stmt.bindLong(4, value.getSeq());
        stmt.bindLong(5, value.getDeviceId());
        if (value.getGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupId());
        }
        stmt.bindLong(7, value.getCmdType());
        stmt.bindLong(8, value.getXPoint());
        stmt.bindLong(9, value.getYPoint());
        // Parameter 10 fills the width column from getDataType(). The readers below read width
        // back into the same constructor position, so a written value survives a round trip.
        stmt.bindLong(10, value.getDataType());
        stmt.bindLong(11, value.getHeight());
        if (value.getMac() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, value.getMac());
        }
        if (value.getTxname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTxname());
        }
        // keyId is bound last because it fills the fourteenth placeholder, the one wrapped in
        // nullif.
        stmt.bindLong(14, value.getKeyId());
      }
    };
    this.__insertionAdapterOfKeyModel_1 = new EntityInsertionAdapter<KeyModel>(__db) {
      @Override
      public String createQuery() {
        // Under OR REPLACE, a clash on keyId removes the old row and inserts this one, so every
        // column takes the new values. A keyId of 0 still becomes NULL and receives a fresh id.
        return "INSERT OR REPLACE INTO `KeyModel` (`name`,`code`,`rate`,`seq`,`device_id`,`group_id`,`type`,`x`,`y`,`width`,`height`,`mac`,`txname`,`keyId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getKeyCode());
        }
        stmt.bindLong(3, value.getRate());
        stmt.bindLong(4, value.getSeq());
        stmt.bindLong(5, value.getDeviceId());
        if (value.getGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupId());
        }
        stmt.bindLong(7, value.getCmdType());
        stmt.bindLong(8, value.getXPoint());
        stmt.bindLong(9, value.getYPoint());
        stmt.bindLong(10, value.getDataType());
        stmt.bindLong(11, value.getHeight());
        if (value.getMac() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, value.getMac());
        }
        if (value.getTxname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTxname());
        }
        stmt.bindLong(14, value.getKeyId());
      }
    };
    this.__insertionAdapterOfRemoteDevice = new EntityInsertionAdapter<RemoteDevice>(__db) {
      @Override
      public String createQuery() {
        // With nullif on uid, a RemoteDevice built with uid 0 gets a new uid from SQLite. Any
        // other uid is stored as given, and the insert aborts if that uid already exists.
        return "INSERT OR ABORT INTO `remote` (`name`,`device_id`,`mac`,`uid`) VALUES (?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemoteDevice value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getMac() == null) {
          stmt.bindNull(3);
        } else {
          // mac is stored as a blob. The reads that filter on mac compare these bytes exactly, so
          // the same address stored in a different byte form will not match.
          stmt.bindBlob(3, value.getMac());
        }
        stmt.bindLong(4, value.getUid());
      }
    };
    this.__insertionAdapterOfKeyProModel = new EntityInsertionAdapter<KeyProModel>(__db) {
      @Override
      public String createQuery() {
        // This insert has three columns and applies nullif to proId, so passing 0 lets SQLite
        // assign the id. The id comes back from addKeyPro.
        return "INSERT OR ABORT INTO `keypro` (`name`,`seq`,`proId`) VALUES (?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyProModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getSeq());
        stmt.bindLong(3, value.getProId());
      }
    };
    this.__insertionAdapterOfKeyItemMode = new EntityInsertionAdapter<KeyItemMode>(__db) {
      @Override
      public String createQuery() {
        // There is no nullif here: both ids are plain values, and together they form the pair that
        // deleteKeyItem matches on.
        return "INSERT OR ABORT INTO `keyitem` (`keyId`,`proId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyItemMode value) {
        stmt.bindLong(1, value.getKeyId());
        stmt.bindLong(2, value.getProId());
      }
    };
    this.__insertionAdapterOfRx2Tx = new EntityInsertionAdapter<Rx2Tx>(__db) {
      @Override
      public String createQuery() {
        // The seven parameters follow the order rxId, txId, rxMac, txMac, groupUid, groupName,
        // uid. Only uid is wrapped in nullif, so groupUid 0 is stored as 0.
        return "INSERT OR ABORT INTO `rx2tx` (`rxId`,`txId`,`rxMac`,`txMac`,`groupUid`,`groupName`,`uid`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Rx2Tx value) {
        stmt.bindLong(1, value.getRxId());
        stmt.bindLong(2, value.getTxId());
        if (value.getRxMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getRxMac());
        }
        if (value.getTxMac() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getTxMac());
        }
        stmt.bindLong(5, value.getGroupUid());
        if (value.getGroupName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupName());
        }
        stmt.bindLong(7, value.getUid());
      }
    };
    this.__insertionAdapterOfAcountDb = new EntityInsertionAdapter<AcountDb>(__db) {
      @Override
      public String createQuery() {
        // In this column list uid sits sixth and version seventh, which is why the bind below puts
        // getUid() on parameter 6 and getVersion() on parameter 7.
        return "INSERT OR ABORT INTO `account` (`name`,`pwd`,`admin`,`adminPwd`,`crc`,`uid`,`version`) VALUES (?,?,?,?,?,nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcountDb value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getPwd() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPwd());
        }
        if (value.getAdmin() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdmin());
        }
        if (value.getAdminPwd() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAdminPwd());
        }
        // crc, uid and version are primitives and are bound as longs. A uid of 0 becomes NULL
        // through the SQL, and SQLite then assigns one.
        stmt.bindLong(5, value.getCrc());
        stmt.bindLong(6, value.getUid());
        stmt.bindLong(7, value.getVersion());
      }
    };
    this.__deletionAdapterOfKeyModel = new EntityDeletionOrUpdateAdapter<KeyModel>(__db) {
      @Override
      public String createQuery() {
        // Only keyId is bound, so a KeyModel built with nothing but a matching keyId is enough to
        // delete the stored row.
        return "DELETE FROM `KeyModel` WHERE `keyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyModel value) {
        stmt.bindLong(1, value.getKeyId());
      }
    };
    this.__deletionAdapterOfRemoteDevice = new EntityDeletionOrUpdateAdapter<RemoteDevice>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `remote` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemoteDevice value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__deletionAdapterOfKeyProModel = new EntityDeletionOrUpdateAdapter<KeyProModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `keypro` WHERE `proId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyProModel value) {
        stmt.bindLong(1, value.getProId());
      }
    };
    this.__deletionAdapterOfKeyItemMode = new EntityDeletionOrUpdateAdapter<KeyItemMode>(__db) {
      @Override
      public String createQuery() {
        // Both columns have to match. For example, the link (keyId 5, proId 2) is not removed by a
        // model carrying keyId 5 and proId 3.
        return "DELETE FROM `keyitem` WHERE `keyId` = ? AND `proId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyItemMode value) {
        stmt.bindLong(1, value.getKeyId());
        stmt.bindLong(2, value.getProId());
      }
    };
    this.__deletionAdapterOfAcountDb = new EntityDeletionOrUpdateAdapter<AcountDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AcountDb value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfKeyModel = new EntityDeletionOrUpdateAdapter<KeyModel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause finds the row by keyId, and the SET list writes keyId back to the same
        // value. If no row has that keyId, nothing changes and the handle call returns 0. OR ABORT
        // makes a constraint violation throw.
        return "UPDATE OR ABORT `KeyModel` SET `name` = ?,`code` = ?,`rate` = ?,`seq` = ?,`device_id` = ?,`group_id` = ?,`type` = ?,`x` = ?,`y` = ?,`width` = ?,`height` = ?,`mac` = ?,`txname` = ?,`keyId` = ? WHERE `keyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getKeyCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getKeyCode());
        }
        stmt.bindLong(3, value.getRate());
        stmt.bindLong(4, value.getSeq());
        stmt.bindLong(5, value.getDeviceId());
        if (value.getGroupId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGroupId());
        }
        stmt.bindLong(7, value.getCmdType());
        stmt.bindLong(8, value.getXPoint());
        stmt.bindLong(9, value.getYPoint());
        stmt.bindLong(10, value.getDataType());
        stmt.bindLong(11, value.getHeight());
        if (value.getMac() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindBlob(12, value.getMac());
        }
        if (value.getTxname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTxname());
        }
        // keyId is bound twice: parameter 14 is the value written back and parameter 15 is the row
        // selector. Both come from the same getter, so the key itself never moves.
        stmt.bindLong(14, value.getKeyId());
        stmt.bindLong(15, value.getKeyId());
      }
    };
    this.__updateAdapterOfRemoteDevice = new EntityDeletionOrUpdateAdapter<RemoteDevice>(__db) {
      @Override
      public String createQuery() {
        // This works like the KeyModel update. uid serves both as the selector and as the value
        // written back, so the update cannot change a row's uid.
        return "UPDATE OR ABORT `remote` SET `name` = ?,`device_id` = ?,`mac` = ?,`uid` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RemoteDevice value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDeviceId());
        }
        if (value.getMac() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getMac());
        }
        // The uid from getUid() fills both the SET placeholder and the WHERE placeholder.
        stmt.bindLong(4, value.getUid());
        stmt.bindLong(5, value.getUid());
      }
    };
    this.__updateAdapterOfKeyProModel = new EntityDeletionOrUpdateAdapter<KeyProModel>(__db) {
      @Override
      public String createQuery() {
        // proId is both written and matched, so renaming a group or changing its seq keeps its id
        // and its keyitem links.
        return "UPDATE OR ABORT `keypro` SET `name` = ?,`seq` = ?,`proId` = ? WHERE `proId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, KeyProModel value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        stmt.bindLong(2, value.getSeq());
        // parameters 3 and 4 both take getProId(), one for the SET and one for the WHERE.
        stmt.bindLong(3, value.getProId());
        stmt.bindLong(4, value.getProId());
      }
    };
    this.__preparedStmtOfDeleteAllKey = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Lower-case keymodel reaches the same table as `KeyModel` because SQLite table names are
        // case-insensitive.
        final String _query = "delete  from keymodel ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKeyWithRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The device_id bound here is the same value the relation fetch uses to attach keys to a
        // remote's uid, so this deletes exactly the keys that getRemoteWithKeys would list under
        // that remote.
        final String _query = "delete  from keymodel where device_id= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRemote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from remote ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRxMode = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This removes every row of one group at once. getRxMode and getMultiviweMode stop listing
        // that groupUid afterwards.
        final String _query = "delete  from rx2tx where groupUid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The version<? guard means the version only moves upward. Setting version 5 updates rows
        // at version 3 but leaves rows already at 5 or 7 as they are.
        final String _query = "update  account  set version=? where  admin=? and adminPwd=? and version<?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateVersion_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This adds name and pwd to the match. With the same new version of 5, only the row of
        // that one named account is raised, and only when it is below 5.
        final String _query = "update  account  set version=? where name=? and pwd=? and admin=? and adminPwd=? and version<?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAcount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from account where name=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAcount_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only if all four values are equal. A NULL in any parameter matches
        // nothing, because SQL equality with NULL is never true.
        final String _query = "delete  from account where name=? and pwd=? and admin=? and adminPwd=?";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveAllAcount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete  from account ";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id of the new row. A key clash under OR ABORT throws out of
   * insertAndReturnId before the transaction is marked successful, so nothing is written.
   */
  @Override
  public long addKey(final KeyModel keyModel) {
    // RoomDatabase checks here that the blocking call is allowed in the current transaction state.
    // It runs before the transaction is opened, so a failure leaves no transaction half started.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // setTransactionSuccessful is reached only after the insert returns. endTransaction in finally
    // then commits, or rolls back if the insert threw.
    try {
      long _result = __insertionAdapterOfKeyModel.insertAndReturnId(keyModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written inside one transaction. An empty list commits without inserting
   * anything, and keyId clashes replace rows instead of failing.
   */
  @Override
  public void insertKeys(final List<KeyModel> keys) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyModel_1.insert(keys);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the new remote row. A uid clash makes the insert throw and leaves the
   * table unchanged.
   */
  @Override
  public long addRemotDevice(final RemoteDevice remoteDevice) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRemoteDevice.insertAndReturnId(remoteDevice);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the new keypro row. When proId was 0, that id is the one callers need
   * for later keyitem links.
   */
  @Override
  public long addKeyPro(final KeyProModel keyProModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfKeyProModel.insertAndReturnId(keyProModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id SQLite gave the link row. A repeated keyId/proId pair makes the insert
   * throw whenever the table key rejects it.
   */
  @Override
  public long addKeyItem(final KeyItemMode keyItemMode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfKeyItemMode.insertAndReturnId(keyItemMode);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All rows go in under one transaction with OR ABORT. If the third of three rows clashes, the
   * exception skips setTransactionSuccessful and endTransaction rolls back the first two as well.
   */
  @Override
  public void setRx2Tx(final List<Rx2Tx> rxArr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRx2Tx.insert(rxArr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row id of the new account. A uid of 0 lets SQLite choose the id.
   */
  @Override
  public long addAccount(final AcountDb acount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAcountDb.insertAndReturnId(acount);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * _total starts at 0 and receives the number of rows the delete affected. That is 0 when no row
   * has the keyId, and otherwise 1 for the single row holding that key.
   */
  @Override
  public int deleteKey(final KeyModel keyModel) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfKeyModel.handle(keyModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This returns the number of remote rows removed for the given uid. The keys of that remote
   * remain until deleteKeyWithRemote runs.
   */
  @Override
  public int deleteRemotDevice(final RemoteDevice remoteDevice) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfRemoteDevice.handle(remoteDevice);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteKeyPro(final KeyProModel keyPro) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfKeyProModel.handle(keyPro);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This returns 1 when the exact keyId/proId link existed and 0 otherwise.
   */
  @Override
  public int deleteKeyItem(final KeyItemMode keyItemMode) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfKeyItemMode.handle(keyItemMode);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This deletes by uid only and returns the number of rows removed.
   */
  @Override
  public int delAccount(final AcountDb acount) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfAcountDb.handle(acount);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs the update once per model and adds up the affected rows. For three models
   * of which two keyIds exist, it returns 2; an empty array returns 0. All models share one
   * transaction, so an abort on any one of them undoes them all.
   */
  @Override
  public int updateKey(final KeyModel... keyModel) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfKeyModel.handleMultiple(keyModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This returns 1 when a remote with that uid exists and 0 otherwise.
   */
  @Override
  public int updateRemotDevice(final RemoteDevice remoteDevice) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfRemoteDevice.handle(remoteDevice);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This returns 1 when a keypro with that proId exists and 0 otherwise.
   */
  @Override
  public int updateKeyPro(final KeyProModel keyProModel) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfKeyProModel.handle(keyProModel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction and released after endTransaction
   * inside finally. That way it goes back for reuse even when the delete throws.
   */
  @Override
  public int deleteAllKey() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllKey.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, and that count is the method's
      // result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllKey.release(_stmt);
    }
  }

  /**
   * deviceId is bound before the transaction opens. The bound value stays on the shared statement
   * until release clears it for the next caller.
   */
  @Override
  public int deleteKeyWithRemote(final int deviceId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyWithRemote.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deviceId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteKeyWithRemote.release(_stmt);
    }
  }

  /**
   * This empties the remote table and returns how many rows went. KeyModel rows remain and can be
   * removed with deleteAllKey or deleteKeyWithRemote.
   */
  @Override
  public int deleteAllRemote() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRemote.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRemote.release(_stmt);
    }
  }

  /**
   * Returns the number of rx2tx rows removed for the group. The result is 0 when the groupUid is
   * unknown.
   */
  @Override
  public int deleteRxMode(final int groupUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRxMode.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, groupUid);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRxMode.release(_stmt);
    }
  }

  /**
   * version is bound twice, as the new value on parameter 1 and as the upper bound of the guard on
   * parameter 4. Both must stay equal for the statement to mean "raise to version".
   */
  @Override
  public void updateVersion(final String admin, final String adminPwd, final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersion.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    // A null admin or adminPwd is bound as NULL, and admin=NULL is never true in SQL, so a null
    // argument updates no row.
    if (admin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, admin);
    }
    _argIndex = 3;
    if (adminPwd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, adminPwd);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      // The affected-row count is dropped, so the caller cannot tell whether a row matched or the
      // guard blocked the update.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersion.release(_stmt);
    }
  }

  /**
   * The parameters run in the order version, name, pwd, admin, adminPwd, version, which mirrors
   * the placeholders of the shared statement.
   */
  @Override
  public void updateVersion(final String name, final String pwd, final String admin,
      final String adminPwd, final int version) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersion_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 3;
    if (pwd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pwd);
    }
    _argIndex = 4;
    if (admin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, admin);
    }
    _argIndex = 5;
    if (adminPwd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, adminPwd);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, version);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersion_1.release(_stmt);
    }
  }

  /**
   * Every account with this name is deleted, whatever its credentials. A null name deletes
   * nothing, because name=NULL never matches.
   */
  @Override
  public void removeAcount(final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAcount.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAcount.release(_stmt);
    }
  }

  /**
   * All four credentials must match for a row to be deleted. The method returns nothing, so a
   * mismatch passes silently.
   */
  @Override
  public void removeAcount(final String name, final String pwd, final String admin,
      final String adminPwd) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAcount_1.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (pwd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pwd);
    }
    _argIndex = 3;
    if (admin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, admin);
    }
    _argIndex = 4;
    if (adminPwd == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, adminPwd);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAcount_1.release(_stmt);
    }
  }

  /**
   * This deletes every account row, with no arguments and no returned count.
   */
  @Override
  public void removeAllAcount() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAllAcount.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAllAcount.release(_stmt);
    }
  }

  /**
   * The query has no ORDER BY, so rows come back in whatever order SQLite scans them. Use
   * getAllKeys when seq order matters.
   */
  @Override
  public List<KeyModel> getAllKey() {
    final String _sql = "select * from keymodel";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil for the cursor as it is, without copying it, which is fine
    // for a single forward pass.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow resolves each column by name once, before the loop. A column that is
      // missing from the table throws here rather than mid-row.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfCmdType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTxname = CursorUtil.getColumnIndexOrThrow(_cursor, "txname");
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      // getCount is used only to size the list. The loop still adds exactly one model per row it
      // reads.
      final List<KeyModel> _result = new ArrayList<KeyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyModel _item;
        final String _tmpName;
        // Reference columns are checked with isNull so that a NULL becomes a Java null. Primitive
        // columns are read directly with getInt.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final byte[] _tmpKeyCode;
        if (_cursor.isNull(_cursorIndexOfKeyCode)) {
          _tmpKeyCode = null;
        } else {
          _tmpKeyCode = _cursor.getBlob(_cursorIndexOfKeyCode);
        }
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final int _tmpSeq;
        _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final int _tmpCmdType;
        _tmpCmdType = _cursor.getInt(_cursorIndexOfCmdType);
        final int _tmpXPoint;
        _tmpXPoint = _cursor.getInt(_cursorIndexOfXPoint);
        final int _tmpYPoint;
        _tmpYPoint = _cursor.getInt(_cursorIndexOfYPoint);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final byte[] _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
        }
        final String _tmpTxname;
        if (_cursor.isNull(_cursorIndexOfTxname)) {
          _tmpTxname = null;
        } else {
          _tmpTxname = _cursor.getString(_cursorIndexOfTxname);
        }
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        // The arguments are positional and must match KeyModel's constructor order, with the width
        // column's value going into the dataType slot.
        _item = new KeyModel(_tmpName,_tmpKeyCode,_tmpRate,_tmpSeq,_tmpDeviceId,_tmpGroupId,_tmpCmdType,_tmpXPoint,_tmpYPoint,_tmpDataType,_tmpHeight,_tmpMac,_tmpTxname,_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, and then release returns the RoomSQLiteQuery to the pool. The
      // statement must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Only rows whose device_id equals the argument are returned, in ascending seq order. Rows that
   * tie on seq come back in no set order.
   */
  @Override
  public List<KeyModel> getAllKeys(final int deviceId) {
    final String _sql = "Select * from keymodel where device_id = ? order by seq asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int deviceId is widened to a long for binding, so negative ids are passed through
    // unchanged.
    _statement.bindLong(_argIndex, deviceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfCmdType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTxname = CursorUtil.getColumnIndexOrThrow(_cursor, "txname");
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      final List<KeyModel> _result = new ArrayList<KeyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyModel _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final byte[] _tmpKeyCode;
        if (_cursor.isNull(_cursorIndexOfKeyCode)) {
          _tmpKeyCode = null;
        } else {
          _tmpKeyCode = _cursor.getBlob(_cursorIndexOfKeyCode);
        }
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final int _tmpSeq;
        _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final int _tmpCmdType;
        _tmpCmdType = _cursor.getInt(_cursorIndexOfCmdType);
        final int _tmpXPoint;
        _tmpXPoint = _cursor.getInt(_cursorIndexOfXPoint);
        final int _tmpYPoint;
        _tmpYPoint = _cursor.getInt(_cursorIndexOfYPoint);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final byte[] _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
        }
        final String _tmpTxname;
        if (_cursor.isNull(_cursorIndexOfTxname)) {
          _tmpTxname = null;
        } else {
          _tmpTxname = _cursor.getString(_cursorIndexOfTxname);
        }
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _item = new KeyModel(_tmpName,_tmpKeyCode,_tmpRate,_tmpSeq,_tmpDeviceId,_tmpGroupId,_tmpCmdType,_tmpXPoint,_tmpYPoint,_tmpDataType,_tmpHeight,_tmpMac,_tmpTxname,_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The mac comparison is byte-for-byte equality on the blob. A null mac binds NULL, and because
   * mac = NULL never matches, the result is an empty list.
   */
  @Override
  public List<KeyModel> getAllKeysForMac(final byte[] mac) {
    final String _sql = "Select * from keymodel where mac = ? order by seq asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfKeyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfRate = CursorUtil.getColumnIndexOrThrow(_cursor, "rate");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_id");
      final int _cursorIndexOfCmdType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfXPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
      final int _cursorIndexOfYPoint = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
      final int _cursorIndexOfDataType = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfTxname = CursorUtil.getColumnIndexOrThrow(_cursor, "txname");
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      final List<KeyModel> _result = new ArrayList<KeyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyModel _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final byte[] _tmpKeyCode;
        if (_cursor.isNull(_cursorIndexOfKeyCode)) {
          _tmpKeyCode = null;
        } else {
          _tmpKeyCode = _cursor.getBlob(_cursorIndexOfKeyCode);
        }
        final int _tmpRate;
        _tmpRate = _cursor.getInt(_cursorIndexOfRate);
        final int _tmpSeq;
        _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
        final int _tmpDeviceId;
        _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        final String _tmpGroupId;
        if (_cursor.isNull(_cursorIndexOfGroupId)) {
          _tmpGroupId = null;
        } else {
          _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        }
        final int _tmpCmdType;
        _tmpCmdType = _cursor.getInt(_cursorIndexOfCmdType);
        final int _tmpXPoint;
        _tmpXPoint = _cursor.getInt(_cursorIndexOfXPoint);
        final int _tmpYPoint;
        _tmpYPoint = _cursor.getInt(_cursorIndexOfYPoint);
        final int _tmpDataType;
        _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        final byte[] _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
        }
        final String _tmpTxname;
        if (_cursor.isNull(_cursorIndexOfTxname)) {
          _tmpTxname = null;
        } else {
          _tmpTxname = _cursor.getString(_cursorIndexOfTxname);
        }
        final int _tmpKeyId;
        _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
        _item = new KeyModel(_tmpName,_tmpKeyCode,_tmpRate,_tmpSeq,_tmpDeviceId,_tmpGroupId,_tmpCmdType,_tmpXPoint,_tmpYPoint,_tmpDataType,_tmpHeight,_tmpMac,_tmpTxname,_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * count(*) always yields one row, so the else branch is only a fallback. A null mac gives 0, as
   * in getAllKeysForMac.
   */
  @Override
  public int getAllKeysCountForMac(final byte[] mac) {
    final String _sql = "Select count(*) from keymodel where mac = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // Column 0 is the count, because the query selects nothing else.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This returns every remote without its keys, in no set order. getRemoteWithKeys adds the keys.
   */
  @Override
  public List<RemoteDevice> getAllRemote() {
    final String _sql = "select * from remote";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<RemoteDevice> _result = new ArrayList<RemoteDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RemoteDevice _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final byte[] _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
        }
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item = new RemoteDevice(_tmpName,_tmpDeviceId,_tmpMac,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Remotes are filtered by exact mac bytes. Several remotes that share a mac all come back, and a
   * null mac returns an empty list.
   */
  @Override
  public List<RemoteDevice> getAllRemote(final byte[] mac) {
    final String _sql = "select * from remote where mac=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindBlob(_argIndex, mac);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
      final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final List<RemoteDevice> _result = new ArrayList<RemoteDevice>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RemoteDevice _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
        }
        final byte[] _tmpMac;
        if (_cursor.isNull(_cursorIndexOfMac)) {
          _tmpMac = null;
        } else {
          _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
        }
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item = new RemoteDevice(_tmpName,_tmpDeviceId,_tmpMac,_tmpUid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This works in two passes over one cursor: the first gathers each remote's uid, the relation
   * helper fills a key list per uid, and the second builds the RemoteWithKeys objects. The
   * transaction keeps the remote rows and the key rows read from the same database state.
   */
  @Override
  public List<RemoteWithKeys> getRemoteWithKeys() {
    final String _sql = "SELECT * FROM remote";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The true argument lets DBUtil copy a large result into memory, which supports rewinding
      // the cursor for the second pass.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfMac = CursorUtil.getColumnIndexOrThrow(_cursor, "mac");
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        // The map is keyed by remote uid. The helper adds into these same list objects, so they
        // must exist before it runs.
        final LongSparseArray<ArrayList<KeyModel>> _collectionKeys = new LongSparseArray<ArrayList<KeyModel>>();
        while (_cursor.moveToNext()) {
          final long _key;
          _key = _cursor.getLong(_cursorIndexOfUid);
          // A uid seen twice keeps the list created the first time, so remotes that share a uid
          // also share one key list.
          if(_collectionKeys.get(_key) == null) {
            _collectionKeys.put(_key, new ArrayList<KeyModel>());
          }
        }
        // Position -1 is before the first row, so the next moveToNext starts again at row one.
        _cursor.moveToPosition(-1);
        // This fills each list with the KeyModel rows whose device_id equals that uid.
        __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel(_collectionKeys);
        final List<RemoteWithKeys> _result = new ArrayList<RemoteWithKeys>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RemoteWithKeys _item;
          final RemoteDevice _tmpRemote;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final String _tmpDeviceId;
          if (_cursor.isNull(_cursorIndexOfDeviceId)) {
            _tmpDeviceId = null;
          } else {
            _tmpDeviceId = _cursor.getString(_cursorIndexOfDeviceId);
          }
          final byte[] _tmpMac;
          if (_cursor.isNull(_cursorIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
          }
          final int _tmpUid;
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
          _tmpRemote = new RemoteDevice(_tmpName,_tmpDeviceId,_tmpMac,_tmpUid);
          ArrayList<KeyModel> _tmpKeysCollection;
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfUid);
          // The uid is looked up again as a long to fetch the list filled above. A missing entry
          // falls back to a new empty list, so a remote with no keys still gets a non-null list.
          _tmpKeysCollection = _collectionKeys.get(_tmpKey);
          if (_tmpKeysCollection == null) {
            _tmpKeysCollection = new ArrayList<KeyModel>();
          }
          _item = new RemoteWithKeys(_tmpRemote,_tmpKeysCollection);
          _result.add(_item);
        }
        // The transaction wraps only reads. Marking it successful simply lets endTransaction
        // finish without a rollback.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * keypro rows are ordered by seq ascending. Groups with equal seq come back in no set order.
   */
  @Override
  public List<KeyProModel> getAllKeyPro() {
    final String _sql = "Select * from keypro order by seq asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfProId = CursorUtil.getColumnIndexOrThrow(_cursor, "proId");
      final List<KeyProModel> _result = new ArrayList<KeyProModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeyProModel _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final int _tmpSeq;
        _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
        final int _tmpProId;
        _tmpProId = _cursor.getInt(_cursorIndexOfProId);
        _item = new KeyProModel(_tmpName,_tmpSeq,_tmpProId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This uses the same two-pass scheme as getRemoteWithKeys, but keyed by proId, and the child
   * keys are found through the keyitem link table rather than a column on KeyModel.
   */
  @Override
  public List<KeyProWithItems> getKeyProWithItems() {
    final String _sql = "SELECT * FROM keypro";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
        final int _cursorIndexOfProId = CursorUtil.getColumnIndexOrThrow(_cursor, "proId");
        // Each list is created before the fetch so the helper can add into it by proId.
        final LongSparseArray<ArrayList<KeyModel>> _collectionItems = new LongSparseArray<ArrayList<KeyModel>>();
        while (_cursor.moveToNext()) {
          final long _key;
          _key = _cursor.getLong(_cursorIndexOfProId);
          if(_collectionItems.get(_key) == null) {
            _collectionItems.put(_key, new ArrayList<KeyModel>());
          }
        }
        _cursor.moveToPosition(-1);
        // Keys are attached to a group only through keyitem rows. A KeyModel with no link row
        // appears under no group.
        __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel_1(_collectionItems);
        final List<KeyProWithItems> _result = new ArrayList<KeyProWithItems>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final KeyProWithItems _item;
          final KeyProModel _tmpPro;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          final int _tmpProId;
          _tmpProId = _cursor.getInt(_cursorIndexOfProId);
          _tmpPro = new KeyProModel(_tmpName,_tmpSeq,_tmpProId);
          ArrayList<KeyModel> _tmpItemsCollection;
          final long _tmpKey;
          _tmpKey = _cursor.getLong(_cursorIndexOfProId);
          // A group with no links gets an empty list instead of null.
          _tmpItemsCollection = _collectionItems.get(_tmpKey);
          if (_tmpItemsCollection == null) {
            _tmpItemsCollection = new ArrayList<KeyModel>();
          }
          _item = new KeyProWithItems(_tmpPro,_tmpItemsCollection);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Every rx2tx row with the groupUid is returned, in no set order. The read runs inside a
   * transaction that wraps the single query.
   */
  @Override
  public List<Rx2Tx> getRx2Tx(final int groupUid) {
    final String _sql = "SELECT * FROM rx2tx where groupUid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupUid);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfRxId = CursorUtil.getColumnIndexOrThrow(_cursor, "rxId");
        final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "txId");
        final int _cursorIndexOfRxMac = CursorUtil.getColumnIndexOrThrow(_cursor, "rxMac");
        final int _cursorIndexOfTxMac = CursorUtil.getColumnIndexOrThrow(_cursor, "txMac");
        final int _cursorIndexOfGroupUid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUid");
        final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
        final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
        final List<Rx2Tx> _result = new ArrayList<Rx2Tx>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Rx2Tx _item;
          // Rx2Tx is built empty and then filled through setters, unlike KeyModel and
          // RemoteDevice, which take every field in their constructor.
          _item = new Rx2Tx();
          final int _tmpRxId;
          _tmpRxId = _cursor.getInt(_cursorIndexOfRxId);
          _item.setRxId(_tmpRxId);
          final int _tmpTxId;
          _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
          _item.setTxId(_tmpTxId);
          final byte[] _tmpRxMac;
          if (_cursor.isNull(_cursorIndexOfRxMac)) {
            _tmpRxMac = null;
          } else {
            _tmpRxMac = _cursor.getBlob(_cursorIndexOfRxMac);
          }
          _item.setRxMac(_tmpRxMac);
          final byte[] _tmpTxMac;
          if (_cursor.isNull(_cursorIndexOfTxMac)) {
            _tmpTxMac = null;
          } else {
            _tmpTxMac = _cursor.getBlob(_cursorIndexOfTxMac);
          }
          _item.setTxMac(_tmpTxMac);
          final int _tmpGroupUid;
          _tmpGroupUid = _cursor.getInt(_cursorIndexOfGroupUid);
          _item.setGroupUid(_tmpGroupUid);
          final String _tmpGroupName;
          if (_cursor.isNull(_cursorIndexOfGroupName)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
          }
          _item.setGroupName(_tmpGroupName);
          final int _tmpUid;
          _tmpUid = _cursor.getInt(_cursorIndexOfUid);
          _item.setUid(_tmpUid);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Only the first matching row is used, and null is returned when there is none. With no ORDER
   * BY, the row picked among several that share a groupUid is not fixed.
   */
  @Override
  public Rx2Tx getRxpro(final int groupUid) {
    final String _sql = "SELECT * FROM rx2tx where groupUid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupUid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRxId = CursorUtil.getColumnIndexOrThrow(_cursor, "rxId");
      final int _cursorIndexOfTxId = CursorUtil.getColumnIndexOrThrow(_cursor, "txId");
      final int _cursorIndexOfRxMac = CursorUtil.getColumnIndexOrThrow(_cursor, "rxMac");
      final int _cursorIndexOfTxMac = CursorUtil.getColumnIndexOrThrow(_cursor, "txMac");
      final int _cursorIndexOfGroupUid = CursorUtil.getColumnIndexOrThrow(_cursor, "groupUid");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final Rx2Tx _result;
      if(_cursor.moveToFirst()) {
        _result = new Rx2Tx();
        final int _tmpRxId;
        _tmpRxId = _cursor.getInt(_cursorIndexOfRxId);
        _result.setRxId(_tmpRxId);
        final int _tmpTxId;
        _tmpTxId = _cursor.getInt(_cursorIndexOfTxId);
        _result.setTxId(_tmpTxId);
        final byte[] _tmpRxMac;
        if (_cursor.isNull(_cursorIndexOfRxMac)) {
          _tmpRxMac = null;
        } else {
          _tmpRxMac = _cursor.getBlob(_cursorIndexOfRxMac);
        }
        _result.setRxMac(_tmpRxMac);
        final byte[] _tmpTxMac;
        if (_cursor.isNull(_cursorIndexOfTxMac)) {
          _tmpTxMac = null;
        } else {
          _tmpTxMac = _cursor.getBlob(_cursorIndexOfTxMac);
        }
        _result.setTxMac(_tmpTxMac);
        final int _tmpGroupUid;
        _tmpGroupUid = _cursor.getInt(_cursorIndexOfGroupUid);
        _result.setGroupUid(_tmpGroupUid);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RxMode> getRxMode() {
    // groupUid splits the groups: values below 10000000 appear here and the rest in
    // getMultiviweMode. For example, 9999999 lands here and 10000000 lands there. GROUP BY yields
    // one row per groupUid, and groupName comes from one of that group's rows.
    final String _sql = "SELECT groupName,groupUid FROM rx2tx where groupUid< 10000000 group by groupUid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<RxMode> _result = new ArrayList<RxMode>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RxMode _item;
          _item = new RxMode();
          final String _tmpGroupName;
          // Columns are read by position, 0 for groupName and 1 for groupUid, following the order
          // of the SELECT list. Swapping that list would swap what these reads get.
          if (_cursor.isNull(0)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(0);
          }
          _item.setGroupName(_tmpGroupName);
          final int _tmpGroupUid;
          _tmpGroupUid = _cursor.getInt(1);
          _item.setGroupUid(_tmpGroupUid);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<RxMode> getMultiviweMode() {
    // This is the complement of getRxMode's filter, so every groupUid appears in exactly one of
    // the two lists.
    final String _sql = "SELECT groupName,groupUid FROM rx2tx where groupUid>= 10000000 group by groupUid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final List<RxMode> _result = new ArrayList<RxMode>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final RxMode _item;
          _item = new RxMode();
          final String _tmpGroupName;
          if (_cursor.isNull(0)) {
            _tmpGroupName = null;
          } else {
            _tmpGroupName = _cursor.getString(0);
          }
          _item.setGroupName(_tmpGroupName);
          final int _tmpGroupUid;
          _tmpGroupUid = _cursor.getInt(1);
          _item.setGroupUid(_tmpGroupUid);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * This lists accounts under one admin and adminPwd. LENGTH(name) >= 1 drops rows whose name is
   * empty, and rows with a NULL name fail the test too, since LENGTH of NULL is NULL.
   */
  @Override
  public List<Acount> getAccounts(final String admin, final String pwd) {
    final String _sql = "Select * from account where admin=? and adminPwd=? and LENGTH(name) >= 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (admin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, admin);
    }
    _argIndex = 2;
    if (pwd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pwd);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfAdminPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPwd");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final List<Acount> _result = new ArrayList<Acount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Acount _item;
        // Acount is created with two nulls and then filled through setters. Every field is set, so
        // the constructor arguments do not survive.
        _item = new Acount(null, null);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPwd;
        if (_cursor.isNull(_cursorIndexOfPwd)) {
          _tmpPwd = null;
        } else {
          _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        }
        _item.setPwd(_tmpPwd);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _item.setAdmin(_tmpAdmin);
        final String _tmpAdminPwd;
        if (_cursor.isNull(_cursorIndexOfAdminPwd)) {
          _tmpAdminPwd = null;
        } else {
          _tmpAdminPwd = _cursor.getString(_cursorIndexOfAdminPwd);
        }
        _item.setAdminPwd(_tmpAdminPwd);
        final int _tmpCrc;
        _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
        _item.setCrc(_tmpCrc);
        // uid is read as a long here, whereas KeyModel and RemoteDevice ids are read with getInt.
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This returns the first account whose name and pwd both match, or null. A null argument always
   * gives null, because NULL never compares equal.
   */
  @Override
  public Acount getAccount(final String name, final String pwd) {
    final String _sql = "Select * from account where name=? and pwd=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (pwd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pwd);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfAdminPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPwd");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final Acount _result;
      if(_cursor.moveToFirst()) {
        _result = new Acount(null, null);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPwd;
        if (_cursor.isNull(_cursorIndexOfPwd)) {
          _tmpPwd = null;
        } else {
          _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        }
        _result.setPwd(_tmpPwd);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpAdminPwd;
        if (_cursor.isNull(_cursorIndexOfAdminPwd)) {
          _tmpAdminPwd = null;
        } else {
          _tmpAdminPwd = _cursor.getString(_cursorIndexOfAdminPwd);
        }
        _result.setAdminPwd(_tmpAdminPwd);
        final int _tmpCrc;
        _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
        _result.setCrc(_tmpCrc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This matches by name alone and returns the first such account or null. removeAcount(name)
   * deletes by the same test.
   */
  @Override
  public Acount getAccount(final String name) {
    final String _sql = "Select * from account where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfAdminPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPwd");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final Acount _result;
      if(_cursor.moveToFirst()) {
        _result = new Acount(null, null);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPwd;
        if (_cursor.isNull(_cursorIndexOfPwd)) {
          _tmpPwd = null;
        } else {
          _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        }
        _result.setPwd(_tmpPwd);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpAdminPwd;
        if (_cursor.isNull(_cursorIndexOfAdminPwd)) {
          _tmpAdminPwd = null;
        } else {
          _tmpAdminPwd = _cursor.getString(_cursorIndexOfAdminPwd);
        }
        _result.setAdminPwd(_tmpAdminPwd);
        final int _tmpCrc;
        _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
        _result.setCrc(_tmpCrc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This returns the first account matching all four credentials, which are the same four that
   * removeAcount and the five-argument updateVersion use.
   */
  @Override
  public Acount getAccount(final String name, final String pwd, final String admin,
      final String adminPwd) {
    final String _sql = "Select * from account where name=? and pwd=? and admin=? and adminPwd=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (pwd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pwd);
    }
    _argIndex = 3;
    if (admin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, admin);
    }
    _argIndex = 4;
    if (adminPwd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminPwd);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfAdminPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPwd");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final Acount _result;
      if(_cursor.moveToFirst()) {
        _result = new Acount(null, null);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPwd;
        if (_cursor.isNull(_cursorIndexOfPwd)) {
          _tmpPwd = null;
        } else {
          _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        }
        _result.setPwd(_tmpPwd);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpAdminPwd;
        if (_cursor.isNull(_cursorIndexOfAdminPwd)) {
          _tmpAdminPwd = null;
        } else {
          _tmpAdminPwd = _cursor.getString(_cursorIndexOfAdminPwd);
        }
        _result.setAdminPwd(_tmpAdminPwd);
        final int _tmpCrc;
        _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
        _result.setCrc(_tmpCrc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This returns every account, including those with empty names that getAccounts filters out.
   */
  @Override
  public List<Acount> getAllAccount() {
    final String _sql = "Select * from account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfAdminPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPwd");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final List<Acount> _result = new ArrayList<Acount>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Acount _item;
        _item = new Acount(null, null);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpPwd;
        if (_cursor.isNull(_cursorIndexOfPwd)) {
          _tmpPwd = null;
        } else {
          _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        }
        _item.setPwd(_tmpPwd);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _item.setAdmin(_tmpAdmin);
        final String _tmpAdminPwd;
        if (_cursor.isNull(_cursorIndexOfAdminPwd)) {
          _tmpAdminPwd = null;
        } else {
          _tmpAdminPwd = _cursor.getString(_cursorIndexOfAdminPwd);
        }
        _item.setAdminPwd(_tmpAdminPwd);
        final int _tmpCrc;
        _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
        _item.setCrc(_tmpCrc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _item.setVersion(_tmpVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This matches name plus the admin pair but not pwd, so a row can be found without knowing the
   * account's own password.
   */
  @Override
  public Acount getAccountForAdmin(final String name, final String admin,
      final String adminPwd) {
    final String _sql = "Select * from account where name=? and admin=? and adminPwd=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (admin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, admin);
    }
    _argIndex = 3;
    if (adminPwd == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, adminPwd);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "pwd");
      final int _cursorIndexOfAdmin = CursorUtil.getColumnIndexOrThrow(_cursor, "admin");
      final int _cursorIndexOfAdminPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "adminPwd");
      final int _cursorIndexOfCrc = CursorUtil.getColumnIndexOrThrow(_cursor, "crc");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final Acount _result;
      if(_cursor.moveToFirst()) {
        _result = new Acount(null, null);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpPwd;
        if (_cursor.isNull(_cursorIndexOfPwd)) {
          _tmpPwd = null;
        } else {
          _tmpPwd = _cursor.getString(_cursorIndexOfPwd);
        }
        _result.setPwd(_tmpPwd);
        final String _tmpAdmin;
        if (_cursor.isNull(_cursorIndexOfAdmin)) {
          _tmpAdmin = null;
        } else {
          _tmpAdmin = _cursor.getString(_cursorIndexOfAdmin);
        }
        _result.setAdmin(_tmpAdmin);
        final String _tmpAdminPwd;
        if (_cursor.isNull(_cursorIndexOfAdminPwd)) {
          _tmpAdminPwd = null;
        } else {
          _tmpAdminPwd = _cursor.getString(_cursorIndexOfAdminPwd);
        }
        _result.setAdminPwd(_tmpAdminPwd);
        final int _tmpCrc;
        _tmpCrc = _cursor.getInt(_cursorIndexOfCrc);
        _result.setCrc(_tmpCrc);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final int _tmpVersion;
        _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        _result.setVersion(_tmpVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * None of the columns here needs a type converter: all of them are strings, blobs or integers,
   * so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * For each key in the map, this adds the KeyModel rows whose device_id equals that key into the
   * map's list. It returns nothing, and its result lives in the lists it is handed. It opens no
   * transaction; getRemoteWithKeys calls it inside its own.
   */
  private void __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel(
      final LongSparseArray<ArrayList<KeyModel>> _map) {
    // An empty map returns at once. A query such as IN () would otherwise be built with no
    // placeholders.
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bind parameters, so large maps are fetched in chunks of 999
    if (_map.size() > 999) {
      // The chunk map holds the same list objects as the outer map, so rows added during a chunk's
      // query land in the caller's lists.
      LongSparseArray<ArrayList<KeyModel>> _tmpInnerMap = new LongSparseArray<ArrayList<KeyModel>>(999);
      final int _mapSize = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _mapSize) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        // Every 999 keys the chunk is queried and a new one is started. For 2500 keys, that means
        // queries of 999, 999 and then 502 keys after the loop.
        if (_tmpIndex == 999) {
          __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<KeyModel>>(999);
          _tmpIndex = 0;
        }
      }
      // This flushes the final partial chunk. When the size is an exact multiple of 999, _tmpIndex
      // is 0 here and no empty query is made.
      if (_tmpIndex > 0) {
        __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Remotes and keys are linked by KeyModel.device_id = remote.uid, which is the relation this
    // helper builds.
    _stringBuilder.append("SELECT `name`,`code`,`rate`,`seq`,`device_id`,`group_id`,`type`,`x`,`y`,`width`,`height`,`mac`,`txname`,`keyId` FROM `KeyModel` WHERE `device_id` IN (");
    final int _inputSize = _map.size();
    // This appends one ? per key, separated by commas. For 3 keys the clause becomes IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in the map's own index order, and that count equals the number of
    // placeholders appended above.
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // If device_id is absent from the result, the method returns and leaves every list as it
      // was, empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "device_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // The indexes are fixed positions that follow the explicit SELECT column list, so no name
      // lookup is needed.
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfKeyCode = 1;
      final int _cursorIndexOfRate = 2;
      final int _cursorIndexOfSeq = 3;
      final int _cursorIndexOfDeviceId = 4;
      final int _cursorIndexOfGroupId = 5;
      final int _cursorIndexOfCmdType = 6;
      final int _cursorIndexOfXPoint = 7;
      final int _cursorIndexOfYPoint = 8;
      final int _cursorIndexOfDataType = 9;
      final int _cursorIndexOfHeight = 10;
      final int _cursorIndexOfMac = 11;
      final int _cursorIndexOfTxname = 12;
      final int _cursorIndexOfKeyId = 13;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<KeyModel> _tmpRelation = _map.get(_tmpKey);
        // Each row's device_id is looked up in the map, and a row whose id has no list is skipped.
        if (_tmpRelation != null) {
          final KeyModel _item_1;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final byte[] _tmpKeyCode;
          if (_cursor.isNull(_cursorIndexOfKeyCode)) {
            _tmpKeyCode = null;
          } else {
            _tmpKeyCode = _cursor.getBlob(_cursorIndexOfKeyCode);
          }
          final int _tmpRate;
          _tmpRate = _cursor.getInt(_cursorIndexOfRate);
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          final int _tmpDeviceId;
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          final int _tmpCmdType;
          _tmpCmdType = _cursor.getInt(_cursorIndexOfCmdType);
          final int _tmpXPoint;
          _tmpXPoint = _cursor.getInt(_cursorIndexOfXPoint);
          final int _tmpYPoint;
          _tmpYPoint = _cursor.getInt(_cursorIndexOfYPoint);
          final int _tmpDataType;
          _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final byte[] _tmpMac;
          if (_cursor.isNull(_cursorIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
          }
          final String _tmpTxname;
          if (_cursor.isNull(_cursorIndexOfTxname)) {
            _tmpTxname = null;
          } else {
            _tmpTxname = _cursor.getString(_cursorIndexOfTxname);
          }
          final int _tmpKeyId;
          _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
          _item_1 = new KeyModel(_tmpName,_tmpKeyCode,_tmpRate,_tmpSeq,_tmpDeviceId,_tmpGroupId,_tmpCmdType,_tmpXPoint,_tmpYPoint,_tmpDataType,_tmpHeight,_tmpMac,_tmpTxname,_tmpKeyId);
          // Keys are appended in cursor order with no ORDER BY, so seq order is not guaranteed
          // inside a remote's list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * This fills lists keyed by proId with the KeyModel rows linked to each proId through keyitem.
   * It uses the same empty check and the same 999-key chunking as the helper above.
   */
  private void __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel_1(
      final LongSparseArray<ArrayList<KeyModel>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // SQLite limits bind parameters, so large maps are fetched in chunks of 999
    if (_map.size() > 999) {
      LongSparseArray<ArrayList<KeyModel>> _tmpInnerMap = new LongSparseArray<ArrayList<KeyModel>>(999);
      final int _mapSize = _map.size();
      int _mapIndex = 0;
      int _tmpIndex = 0;
      while (_mapIndex < _mapSize) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == 999) {
          // Each recursive call handles at most 999 proIds. The lists are shared with the outer
          // map, so the results reach getKeyProWithItems.
          __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel_1(_tmpInnerMap);
          _tmpInnerMap = new LongSparseArray<ArrayList<KeyModel>>(999);
          _tmpIndex = 0;
        }
      }
      if (_tmpIndex > 0) {
        __fetchRelationshipKeyModelAscomValvanoMatrixDbKeyModel_1(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The query joins keyitem to KeyModel on keyId and appends the junction's proId as column 14.
    // A keyitem link whose keyId has no KeyModel row yields no result.
    _stringBuilder.append("SELECT `KeyModel`.`name` AS `name`,`KeyModel`.`code` AS `code`,`KeyModel`.`rate` AS `rate`,`KeyModel`.`seq` AS `seq`,`KeyModel`.`device_id` AS `device_id`,`KeyModel`.`group_id` AS `group_id`,`KeyModel`.`type` AS `type`,`KeyModel`.`x` AS `x`,`KeyModel`.`y` AS `y`,`KeyModel`.`width` AS `width`,`KeyModel`.`height` AS `height`,`KeyModel`.`mac` AS `mac`,`KeyModel`.`txname` AS `txname`,`KeyModel`.`keyId` AS `keyId`,_junction.`proId` FROM `keyitem` AS _junction INNER JOIN `KeyModel` ON (_junction.`keyId` = `KeyModel`.`keyId`) WHERE _junction.`proId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // column of _junction.proId
      final int _itemKeyIndex = 14;
      // Columns 0 to 13 are the KeyModel fields in the order of the SELECT list, and column 14 is
      // the junction proId read above.
      final int _cursorIndexOfName = 0;
      final int _cursorIndexOfKeyCode = 1;
      final int _cursorIndexOfRate = 2;
      final int _cursorIndexOfSeq = 3;
      final int _cursorIndexOfDeviceId = 4;
      final int _cursorIndexOfGroupId = 5;
      final int _cursorIndexOfCmdType = 6;
      final int _cursorIndexOfXPoint = 7;
      final int _cursorIndexOfYPoint = 8;
      final int _cursorIndexOfDataType = 9;
      final int _cursorIndexOfHeight = 10;
      final int _cursorIndexOfMac = 11;
      final int _cursorIndexOfTxname = 12;
      final int _cursorIndexOfKeyId = 13;
      while (_cursor.moveToNext()) {
        final long _tmpKey;
        // The grouping key is the link's proId, not anything stored on KeyModel itself.
        _tmpKey = _cursor.getLong(_itemKeyIndex);
        final ArrayList<KeyModel> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final KeyModel _item_1;
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          final byte[] _tmpKeyCode;
          if (_cursor.isNull(_cursorIndexOfKeyCode)) {
            _tmpKeyCode = null;
          } else {
            _tmpKeyCode = _cursor.getBlob(_cursorIndexOfKeyCode);
          }
          final int _tmpRate;
          _tmpRate = _cursor.getInt(_cursorIndexOfRate);
          final int _tmpSeq;
          _tmpSeq = _cursor.getInt(_cursorIndexOfSeq);
          final int _tmpDeviceId;
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
          final String _tmpGroupId;
          if (_cursor.isNull(_cursorIndexOfGroupId)) {
            _tmpGroupId = null;
          } else {
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
          }
          final int _tmpCmdType;
          _tmpCmdType = _cursor.getInt(_cursorIndexOfCmdType);
          final int _tmpXPoint;
          _tmpXPoint = _cursor.getInt(_cursorIndexOfXPoint);
          final int _tmpYPoint;
          _tmpYPoint = _cursor.getInt(_cursorIndexOfYPoint);
          final int _tmpDataType;
          _tmpDataType = _cursor.getInt(_cursorIndexOfDataType);
          final int _tmpHeight;
          _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
          final byte[] _tmpMac;
          if (_cursor.isNull(_cursorIndexOfMac)) {
            _tmpMac = null;
          } else {
            _tmpMac = _cursor.getBlob(_cursorIndexOfMac);
          }
          final String _tmpTxname;
          if (_cursor.isNull(_cursorIndexOfTxname)) {
            _tmpTxname = null;
          } else {
            _tmpTxname = _cursor.getString(_cursorIndexOfTxname);
          }
          final int _tmpKeyId;
          _tmpKeyId = _cursor.getInt(_cursorIndexOfKeyId);
          _item_1 = new KeyModel(_tmpName,_tmpKeyCode,_tmpRate,_tmpSeq,_tmpDeviceId,_tmpGroupId,_tmpCmdType,_tmpXPoint,_tmpYPoint,_tmpDataType,_tmpHeight,_tmpMac,_tmpTxname,_tmpKeyId);
          // A key linked to two groups produces two result rows, so it is added as a separate
          // KeyModel object to each group's list.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
