/*
 * Room maps each abstract method to the statement in its annotation. @Insert, @Delete and @Update
 * act on whole entities matched by primary key, and the @Query methods run the given SQL. Callers
 * reach the DAO through the proxy from AppDb.getKeyDao, so each call runs on whichever database is
 * open at that moment.
 */
package com.valvano.matrix.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.valvano.matrix.model.RemoteDevice;
import com.valvano.video.model.Acount;

import java.util.List;

/**
 * Keys, remotes, key groups, saved modes and accounts. KeyDao_Impl implements it with the SQL
 * below; Java, so that Kotlin callers may use both getter and property style.
 */
@Dao
public interface KeyDao {
  @Insert
  long addKey(KeyModel keyModel);

  /**
   * With REPLACE, a key whose keyId already exists overwrites that row instead of failing, and the
   * others are added.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertKeys(List<KeyModel> keys);

  @Insert
  long addRemotDevice(RemoteDevice remoteDevice);

  @Insert
  long addKeyPro(KeyProModel keyProModel);

  @Insert
  long addKeyItem(KeyItemMode keyItemMode);

  @Insert
  void setRx2Tx(List<Rx2Tx> rxArr);

  /**
   * Uses the default abort strategy, so an account whose name is already stored fails on the
   * unique name index.
   */
  @Insert
  long addAccount(AcountDb acount);

  /**
   * These delete and update methods match rows by primary key only and return how many rows they
   * changed: 0 when none matched.
   */
  @Delete
  int deleteKey(KeyModel keyModel);

  @Delete
  int deleteRemotDevice(RemoteDevice remoteDevice);

  @Delete
  int deleteKeyPro(KeyProModel keyPro);

  @Delete
  int deleteKeyItem(KeyItemMode keyItemMode);

  @Delete
  int delAccount(AcountDb acount);

  @Update
  int updateKey(KeyModel... keyModel);

  @Update
  int updateRemotDevice(RemoteDevice remoteDevice);

  @Update
  int updateKeyPro(KeyProModel keyProModel);

  @Query("delete  from keymodel ")
  int deleteAllKey();

  /**
   * Removes a remote's keys, since a key's device_id holds the uid of its remote.
   */
  @Query("delete  from keymodel where device_id= :deviceId")
  int deleteKeyWithRemote(int deviceId);

  @Query("delete  from remote ")
  int deleteAllRemote();

  @Query("delete  from rx2tx where groupUid=:groupUid")
  int deleteRxMode(int groupUid);

  /**
   * Only raises the version: rows already at or above the given version stay as they are, so an
   * older version changes nothing.
   */
  @Query("update  account  set version=:version where  admin=:admin and adminPwd=:adminPwd and version<:version")
  void updateVersion(String admin, String adminPwd, int version);

  @Query("update  account  set version=:version where name=:name and pwd=:pwd and admin=:admin and adminPwd=:adminPwd and version<:version")
  void updateVersion(String name, String pwd, String admin, String adminPwd, int version);

  @Query("delete  from account where name=:name")
  void removeAcount(String name);

  @Query("delete  from account where name=:name and pwd=:pwd and admin=:admin and adminPwd=:adminPwd")
  void removeAcount(String name, String pwd, String admin, String adminPwd);

  @Query("delete  from account ")
  void removeAllAcount();

  @Query("select * from keymodel")
  List<KeyModel> getAllKey();

  @Query("Select * from keymodel where device_id = :deviceId order by seq asc")
  List<KeyModel> getAllKeys(int deviceId);

  @Query("Select * from keymodel where mac = :mac order by seq asc")
  List<KeyModel> getAllKeysForMac(byte[] mac);

  @Query("Select count(*) from keymodel where mac = :mac")
  int getAllKeysCountForMac(byte[] mac);

  @Query("select * from remote")
  List<RemoteDevice> getAllRemote();

  @Query("select * from remote where mac=:mac")
  List<RemoteDevice> getAllRemote(byte[] mac);

  @Transaction
  @Query("SELECT * FROM remote")
  List<RemoteWithKeys> getRemoteWithKeys();

  @Query("Select * from keypro order by seq asc")
  List<KeyProModel> getAllKeyPro();

  @Transaction
  @Query("SELECT * FROM keypro")
  List<KeyProWithItems> getKeyProWithItems();

  @Transaction
  @Query("SELECT * FROM rx2tx where groupUid=:groupUid")
  List<Rx2Tx> getRx2Tx(int groupUid);

  /**
   * Returns one row: the first when the group has several, and null when it has none.
   */
  @Query("SELECT * FROM rx2tx where groupUid=:groupUid")
  Rx2Tx getRxpro(int groupUid);

  /**
   * Gives one row per mode below the 10000000 boundary; every row of a mode shares its groupName,
   * so the name SQLite picks for the group is that shared one.
   */
  @Transaction
  @Query("SELECT groupName,groupUid FROM rx2tx where groupUid< 10000000 group by groupUid")
  List<RxMode> getRxMode();

  /**
   * Same grouping for the RX-Pro layouts at or above 10000000.
   */
  @Transaction
  @Query("SELECT groupName,groupUid FROM rx2tx where groupUid>= 10000000 group by groupUid")
  List<RxMode> getMultiviweMode();

  /**
   * LENGTH(name) >= 1 leaves out accounts with an empty name.
   */
  @Query("Select * from account where admin=:admin and adminPwd=:pwd and LENGTH(name) >= 1")
  List<Acount> getAccounts(String admin, String pwd);

  @Query("Select * from account where name=:name and pwd=:pwd")
  Acount getAccount(String name, String pwd);

  /**
   * The unique index on name means at most one account matches.
   */
  @Query("Select * from account where name=:name")
  Acount getAccount(String name);

  @Query("Select * from account where name=:name and pwd=:pwd and admin=:admin and adminPwd=:adminPwd")
  Acount getAccount(String name, String pwd, String admin, String adminPwd);

  @Query("Select * from account")
  List<Acount> getAllAccount();

  @Query("Select * from account where name=:name and admin=:admin and adminPwd=:adminPwd")
  Acount getAccountForAdmin(String name, String admin, String adminPwd);
}
