/*
 * Stores and reads a single User record in the SQLite table named User through Room, flattening
 * the User's nested AuthInfo object into columns 20 to 30 and its Guest object into columns 31 to
 * 34 of the same row. Writes go through one insertion adapter that is built in the constructor and
 * run by insertUser inside a transaction. Reads map the first row of a plain SELECT back into a
 * User, either once on demand or as an RxJava Flowable that re-runs whenever the User table
 * changes. A missing nested object is written as a group of NULL columns and is rebuilt as null
 * only when every column in that group is NULL. The one piece of shared state is the RoomDatabase
 * passed to the constructor, which every write, query and transaction uses.
 */
package es.zenvivex.laligatvott.common.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import es.zenvivex.laligatvott.common.models.dspmodels.AuthInfo;
import es.zenvivex.laligatvott.common.models.dspmodels.Guest;
import es.zenvivex.laligatvott.common.models.dspmodels.User;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

/**
 * Implements UserDao over the given database. Booleans are stored as the integers 1 and 0, and
 * nullable Long fields are checked with isNull on read, so that null survives a round trip instead
 * of turning into 0.
 */
@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  /**
   * The database behind every query and transaction in this class. It is set once by the
   * constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every insertUser call instead of being rebuilt
   * for each insert.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * The insertion adapter has to be assigned here, because the field is final and insertUser
   * depends on it.
   */
  public UserDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Supplies the SQL for the insert and the code that binds one User's fields to its 34
    // placeholders.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes SQLite delete any existing row that conflicts with the new one
        // on a uniqueness constraint and then insert the new row, so a conflict does not abort the
        // insert. The order of the column names sets the bind indexes used below: idUser is 2,
        // accessToken is 20, entityKeyGuest is 31 and expires is 34.
        return "INSERT OR REPLACE INTO `User` (`entityKeyUser`,`idUser`,`alias`,`accountActivated`,`hasAvatar`,`contactEmail`,`country`,`language`,`name`,`surname`,`secondName`,`birthDate`,`avatarUrl`,`emailVerified`,`noSendInfoData`,`noSendDataToThirds`,`encryptedAuthInfo`,`groupId`,`groupIdLastUpdate`,`accessToken`,`tokenType`,`idToken`,`expiresIn`,`expiresOn`,`refreshToken`,`refreshTokenExpiresIn`,`refreshTokenExpiresOn`,`resource`,`policy`,`cToken`,`entityKeyGuest`,`id`,`token`,`expires`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // entityKeyUser is a boxed Long. The null test comes before bindLong, which unboxes the
        // value.
        if (value.getEntityKeyUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntityKeyUser());
        }
        if (value.getIdUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdUser());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        // SQLite has no boolean type, so the flag is stored as an integer. For example,
        // accountActivated true becomes 1 and false becomes 0. The readers turn any non-zero value
        // back into true.
        final int _tmp;
        _tmp = value.getAccountActivated() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasAvatar() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getContactEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactEmail());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSurname());
        }
        if (value.getSecondName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSecondName());
        }
        if (value.getBirthDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBirthDate());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatarUrl());
        }
        // The three flags at indexes 14 to 16 use the same 1/0 encoding as indexes 4 and 5.
        final int _tmp_2;
        _tmp_2 = value.getEmailVerified() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getNoSendInfoData() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getNoSendDataToThirds() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        // The value is stored exactly as the User holds it. Nothing in this class encrypts or
        // decrypts it.
        if (value.getEncryptedAuthInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEncryptedAuthInfo());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGroupId());
        }
        // groupIdLastUpdate is a nullable Long. Binding NULL here lets the reader's isNull test
        // return null instead of a number.
        if (value.getGroupIdLastUpdate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getGroupIdLastUpdate());
        }
        // The nested object is read once into a local, so all eleven of its columns come from the
        // same instance.
        final AuthInfo _tmpAuthInfo = value.getAuthInfo();
        if (_tmpAuthInfo != null) {
          if (_tmpAuthInfo.getAccessToken() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAuthInfo.getAccessToken());
          }
          if (_tmpAuthInfo.getTokenType() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAuthInfo.getTokenType());
          }
          if (_tmpAuthInfo.getIdToken() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAuthInfo.getIdToken());
          }
          // expiresIn and expiresOn, and the refresh times at indexes 26 and 27, are bound as
          // numbers with no null branch. As a result, any stored AuthInfo has at least four
          // non-NULL columns, and the reader always rebuilds it as non-null, even when all of its
          // strings were null.
          stmt.bindLong(23, _tmpAuthInfo.getExpiresIn());
          stmt.bindLong(24, _tmpAuthInfo.getExpiresOn());
          if (_tmpAuthInfo.getRefreshToken() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpAuthInfo.getRefreshToken());
          }
          stmt.bindLong(26, _tmpAuthInfo.getRefreshTokenExpiresIn());
          stmt.bindLong(27, _tmpAuthInfo.getRefreshTokenExpiresOn());
          if (_tmpAuthInfo.getResource() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpAuthInfo.getResource());
          }
          if (_tmpAuthInfo.getPolicy() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpAuthInfo.getPolicy());
          }
          if (_tmpAuthInfo.getCToken() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpAuthInfo.getCToken());
          }
        } else {
          // With no AuthInfo, all eleven columns from 20 to 30 are NULL. That exact all-NULL
          // pattern is the one the readers treat as "no AuthInfo".
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        // The Guest group takes the last four placeholders, 31 to 34.
        final Guest _tmpGuest = value.getGuest();
        if (_tmpGuest != null) {
          // entityKeyGuest and expires are always bound as numbers. A present Guest with a null id
          // and a null token, for example key 0 and expires 0, is therefore still stored with two
          // non-NULL columns and read back as a non-null Guest.
          stmt.bindLong(31, _tmpGuest.getEntityKeyGuest());
          if (_tmpGuest.getId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpGuest.getId());
          }
          if (_tmpGuest.getToken() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpGuest.getToken());
          }
          stmt.bindLong(34, _tmpGuest.getExpires());
        } else {
          // An absent Guest leaves all four columns NULL, which the readers map back to a null
          // Guest.
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `entityKeyUser` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getEntityKeyUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntityKeyUser());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `User` SET `entityKeyUser` = ?,`idUser` = ?,`alias` = ?,`accountActivated` = ?,`hasAvatar` = ?,`contactEmail` = ?,`country` = ?,`language` = ?,`name` = ?,`surname` = ?,`secondName` = ?,`birthDate` = ?,`avatarUrl` = ?,`emailVerified` = ?,`noSendInfoData` = ?,`noSendDataToThirds` = ?,`encryptedAuthInfo` = ?,`groupId` = ?,`groupIdLastUpdate` = ?,`accessToken` = ?,`tokenType` = ?,`idToken` = ?,`expiresIn` = ?,`expiresOn` = ?,`refreshToken` = ?,`refreshTokenExpiresIn` = ?,`refreshTokenExpiresOn` = ?,`resource` = ?,`policy` = ?,`cToken` = ?,`entityKeyGuest` = ?,`id` = ?,`token` = ?,`expires` = ? WHERE `entityKeyUser` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getEntityKeyUser() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getEntityKeyUser());
        }
        if (value.getIdUser() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdUser());
        }
        if (value.getAlias() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlias());
        }
        final int _tmp;
        _tmp = value.getAccountActivated() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasAvatar() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        if (value.getContactEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContactEmail());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCountry());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLanguage());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSurname());
        }
        if (value.getSecondName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getSecondName());
        }
        if (value.getBirthDate() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBirthDate());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getAvatarUrl());
        }
        final int _tmp_2;
        _tmp_2 = value.getEmailVerified() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getNoSendInfoData() ? 1 : 0;
        stmt.bindLong(15, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getNoSendDataToThirds() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        if (value.getEncryptedAuthInfo() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getEncryptedAuthInfo());
        }
        if (value.getGroupId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGroupId());
        }
        if (value.getGroupIdLastUpdate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getGroupIdLastUpdate());
        }
        final AuthInfo _tmpAuthInfo = value.getAuthInfo();
        if (_tmpAuthInfo != null) {
          if (_tmpAuthInfo.getAccessToken() == null) {
            stmt.bindNull(20);
          } else {
            stmt.bindString(20, _tmpAuthInfo.getAccessToken());
          }
          if (_tmpAuthInfo.getTokenType() == null) {
            stmt.bindNull(21);
          } else {
            stmt.bindString(21, _tmpAuthInfo.getTokenType());
          }
          if (_tmpAuthInfo.getIdToken() == null) {
            stmt.bindNull(22);
          } else {
            stmt.bindString(22, _tmpAuthInfo.getIdToken());
          }
          stmt.bindLong(23, _tmpAuthInfo.getExpiresIn());
          stmt.bindLong(24, _tmpAuthInfo.getExpiresOn());
          if (_tmpAuthInfo.getRefreshToken() == null) {
            stmt.bindNull(25);
          } else {
            stmt.bindString(25, _tmpAuthInfo.getRefreshToken());
          }
          stmt.bindLong(26, _tmpAuthInfo.getRefreshTokenExpiresIn());
          stmt.bindLong(27, _tmpAuthInfo.getRefreshTokenExpiresOn());
          if (_tmpAuthInfo.getResource() == null) {
            stmt.bindNull(28);
          } else {
            stmt.bindString(28, _tmpAuthInfo.getResource());
          }
          if (_tmpAuthInfo.getPolicy() == null) {
            stmt.bindNull(29);
          } else {
            stmt.bindString(29, _tmpAuthInfo.getPolicy());
          }
          if (_tmpAuthInfo.getCToken() == null) {
            stmt.bindNull(30);
          } else {
            stmt.bindString(30, _tmpAuthInfo.getCToken());
          }
        } else {
          stmt.bindNull(20);
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
          stmt.bindNull(28);
          stmt.bindNull(29);
          stmt.bindNull(30);
        }
        final Guest _tmpGuest = value.getGuest();
        if (_tmpGuest != null) {
          stmt.bindLong(31, _tmpGuest.getEntityKeyGuest());
          if (_tmpGuest.getId() == null) {
            stmt.bindNull(32);
          } else {
            stmt.bindString(32, _tmpGuest.getId());
          }
          if (_tmpGuest.getToken() == null) {
            stmt.bindNull(33);
          } else {
            stmt.bindString(33, _tmpGuest.getToken());
          }
          stmt.bindLong(34, _tmpGuest.getExpires());
        } else {
          stmt.bindNull(31);
          stmt.bindNull(32);
          stmt.bindNull(33);
          stmt.bindNull(34);
        }
        if (value.getEntityKeyUser() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getEntityKeyUser());
        }
      }
    };
  }

  /**
   * Writes one User in its own transaction. If the insert throws, the transaction is never marked
   * successful, endTransaction rolls it back, and the exception reaches the caller.
   */
  @Override
  public void insertUser(final User user) {
    // Room check that fails when a suspending Room transaction is active on this thread, before
    // this method opens a blocking transaction of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the User through the shared adapter and runs the INSERT OR REPLACE.
      __insertionAdapterOfUser.insert(user);
      // This must come after the insert. It is what lets endTransaction commit instead of rolling
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction is never left open. It commits only if the
      // transaction was marked successful above.
      __db.endTransaction();
    }
  }

  /**
   * Blocking one-shot read that returns the first row as a User, or null when the table is empty.
   * Room's query path rejects this call on the main thread unless the database was built to allow
   * main-thread queries.
   */
  @Override
  public User getUser() {
    // The query has no WHERE, ORDER BY or LIMIT. If the table ever holds more than one row, only
    // the row the cursor yields first is mapped, and SQL does not fix which row that is.
    final String _sql = "SELECT * FROM User";
    // Takes a pooled query object with zero bind arguments. It must be released, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Opens the cursor after the same suspending-transaction check as insertUser.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // of SELECT * does not matter. The lookup throws if a column such as entityKeyUser is
      // missing from the result.
      final int _cursorIndexOfEntityKeyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "entityKeyUser");
      final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "idUser");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
      final int _cursorIndexOfAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "accountActivated");
      final int _cursorIndexOfHasAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAvatar");
      final int _cursorIndexOfContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contactEmail");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
      final int _cursorIndexOfSecondName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondName");
      final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerified");
      final int _cursorIndexOfNoSendInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "noSendInfoData");
      final int _cursorIndexOfNoSendDataToThirds = CursorUtil.getColumnIndexOrThrow(_cursor, "noSendDataToThirds");
      final int _cursorIndexOfEncryptedAuthInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedAuthInfo");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupIdLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIdLastUpdate");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
      final int _cursorIndexOfIdToken = CursorUtil.getColumnIndexOrThrow(_cursor, "idToken");
      final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
      final int _cursorIndexOfExpiresOn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresOn");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfRefreshTokenExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExpiresIn");
      final int _cursorIndexOfRefreshTokenExpiresOn = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExpiresOn");
      final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
      final int _cursorIndexOfPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "policy");
      final int _cursorIndexOfCToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cToken");
      final int _cursorIndexOfEntityKeyGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "entityKeyGuest");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
      final User _result;
      // moveToFirst returns false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        final AuthInfo _tmpAuthInfo;
        // An AuthInfo is rebuilt unless all eleven of its columns are NULL. For example, a row
        // with only accessToken set still produces an AuthInfo whose other strings are null. This
        // mirrors the all-NULL pattern bind writes for a missing AuthInfo.
        if (!(_cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfTokenType) && _cursor.isNull(_cursorIndexOfIdToken) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfExpiresOn) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfRefreshTokenExpiresIn) && _cursor.isNull(_cursorIndexOfRefreshTokenExpiresOn) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfPolicy) && _cursor.isNull(_cursorIndexOfCToken))) {
          final String _tmpAccessToken;
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
          final String _tmpRefreshToken;
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
          // AuthInfo takes the access and refresh tokens through its constructor. Every other
          // field is applied afterwards through setters, and a NULL string column arrives as null.
          _tmpAuthInfo = new AuthInfo(_tmpAccessToken,_tmpRefreshToken);
          final String _tmpTokenType;
          _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
          _tmpAuthInfo.setTokenType(_tmpTokenType);
          final String _tmpIdToken;
          _tmpIdToken = _cursor.getString(_cursorIndexOfIdToken);
          _tmpAuthInfo.setIdToken(_tmpIdToken);
          final long _tmpExpiresIn;
          _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
          _tmpAuthInfo.setExpiresIn(_tmpExpiresIn);
          final long _tmpExpiresOn;
          _tmpExpiresOn = _cursor.getLong(_cursorIndexOfExpiresOn);
          _tmpAuthInfo.setExpiresOn(_tmpExpiresOn);
          final long _tmpRefreshTokenExpiresIn;
          _tmpRefreshTokenExpiresIn = _cursor.getLong(_cursorIndexOfRefreshTokenExpiresIn);
          _tmpAuthInfo.setRefreshTokenExpiresIn(_tmpRefreshTokenExpiresIn);
          final long _tmpRefreshTokenExpiresOn;
          _tmpRefreshTokenExpiresOn = _cursor.getLong(_cursorIndexOfRefreshTokenExpiresOn);
          _tmpAuthInfo.setRefreshTokenExpiresOn(_tmpRefreshTokenExpiresOn);
          final String _tmpResource;
          _tmpResource = _cursor.getString(_cursorIndexOfResource);
          _tmpAuthInfo.setResource(_tmpResource);
          final String _tmpPolicy;
          _tmpPolicy = _cursor.getString(_cursorIndexOfPolicy);
          _tmpAuthInfo.setPolicy(_tmpPolicy);
          final String _tmpCToken;
          _tmpCToken = _cursor.getString(_cursorIndexOfCToken);
          _tmpAuthInfo.setCToken(_tmpCToken);
        }  else  {
          _tmpAuthInfo = null;
        }
        final Guest _tmpGuest;
        // The same rule as for AuthInfo, applied to the four Guest columns: the Guest is null only
        // when entityKeyGuest, id, token and expires are all NULL.
        if (!(_cursor.isNull(_cursorIndexOfEntityKeyGuest) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfExpires))) {
          _tmpGuest = new Guest();
          final long _tmpEntityKeyGuest;
          _tmpEntityKeyGuest = _cursor.getLong(_cursorIndexOfEntityKeyGuest);
          _tmpGuest.setEntityKeyGuest(_tmpEntityKeyGuest);
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _tmpGuest.setId(_tmpId);
          final String _tmpToken;
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
          _tmpGuest.setToken(_tmpToken);
          final long _tmpExpires;
          _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
          _tmpGuest.setExpires(_tmpExpires);
        }  else  {
          _tmpGuest = null;
        }
        // User is built with its no-argument constructor and filled through setters. The two
        // nested objects built above are attached last.
        _result = new User();
        final Long _tmpEntityKeyUser;
        // The boxed key keeps a NULL column as null instead of reading it as 0.
        if (_cursor.isNull(_cursorIndexOfEntityKeyUser)) {
          _tmpEntityKeyUser = null;
        } else {
          _tmpEntityKeyUser = _cursor.getLong(_cursorIndexOfEntityKeyUser);
        }
        _result.setEntityKeyUser(_tmpEntityKeyUser);
        final String _tmpIdUser;
        _tmpIdUser = _cursor.getString(_cursorIndexOfIdUser);
        _result.setIdUser(_tmpIdUser);
        final String _tmpAlias;
        _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
        _result.setAlias(_tmpAlias);
        final boolean _tmpAccountActivated;
        final int _tmp;
        // Reverses the 1/0 encoding: any non-zero integer, for example 2, becomes true, and only 0
        // becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfAccountActivated);
        _tmpAccountActivated = _tmp != 0;
        _result.setAccountActivated(_tmpAccountActivated);
        final boolean _tmpHasAvatar;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfHasAvatar);
        _tmpHasAvatar = _tmp_1 != 0;
        _result.setHasAvatar(_tmpHasAvatar);
        final String _tmpContactEmail;
        _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail);
        _result.setContactEmail(_tmpContactEmail);
        final String _tmpCountry;
        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        _result.setCountry(_tmpCountry);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        _result.setLanguage(_tmpLanguage);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.setSurname(_tmpSurname);
        final String _tmpSecondName;
        _tmpSecondName = _cursor.getString(_cursorIndexOfSecondName);
        _result.setSecondName(_tmpSecondName);
        final String _tmpBirthDate;
        _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate);
        _result.setBirthDate(_tmpBirthDate);
        final String _tmpAvatarUrl;
        _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        _result.setAvatarUrl(_tmpAvatarUrl);
        final boolean _tmpEmailVerified;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfEmailVerified);
        _tmpEmailVerified = _tmp_2 != 0;
        _result.setEmailVerified(_tmpEmailVerified);
        final boolean _tmpNoSendInfoData;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfNoSendInfoData);
        _tmpNoSendInfoData = _tmp_3 != 0;
        _result.setNoSendInfoData(_tmpNoSendInfoData);
        final boolean _tmpNoSendDataToThirds;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfNoSendDataToThirds);
        _tmpNoSendDataToThirds = _tmp_4 != 0;
        _result.setNoSendDataToThirds(_tmpNoSendDataToThirds);
        final String _tmpEncryptedAuthInfo;
        _tmpEncryptedAuthInfo = _cursor.getString(_cursorIndexOfEncryptedAuthInfo);
        _result.setEncryptedAuthInfo(_tmpEncryptedAuthInfo);
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        _result.setGroupId(_tmpGroupId);
        final Long _tmpGroupIdLastUpdate;
        // Keeps a NULL timestamp as null, matching the null branch in bind.
        if (_cursor.isNull(_cursorIndexOfGroupIdLastUpdate)) {
          _tmpGroupIdLastUpdate = null;
        } else {
          _tmpGroupIdLastUpdate = _cursor.getLong(_cursorIndexOfGroupIdLastUpdate);
        }
        _result.setGroupIdLastUpdate(_tmpGroupIdLastUpdate);
        // Attaches the nested objects, which are null when their column groups were entirely NULL.
        _result.setAuthInfo(_tmpAuthInfo);
        _result.setGuest(_tmpGuest);
      } else {
        // An empty table gives null, not an empty User.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement both happen even when mapping
      // throws. The statement must not be used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a stream that runs the same query when subscribed and again whenever Room reports a
   * change to the User table, for example after insertUser commits. When the table is empty, the
   * callable returns null and no item is emitted for that run, because RxJava 2 streams cannot
   * carry null.
   */
  @Override
  public Flowable<User> observeUser() {
    final String _sql = "SELECT * FROM User";
    // The statement is acquired once per observeUser call and shared by every re-run of the
    // callable below, so it is not released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists the tables whose changes trigger a re-query. The false flag means the
    // callable is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"User"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved again on each run, because every run opens a new cursor.
          final int _cursorIndexOfEntityKeyUser = CursorUtil.getColumnIndexOrThrow(_cursor, "entityKeyUser");
          final int _cursorIndexOfIdUser = CursorUtil.getColumnIndexOrThrow(_cursor, "idUser");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfAccountActivated = CursorUtil.getColumnIndexOrThrow(_cursor, "accountActivated");
          final int _cursorIndexOfHasAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAvatar");
          final int _cursorIndexOfContactEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "contactEmail");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfSecondName = CursorUtil.getColumnIndexOrThrow(_cursor, "secondName");
          final int _cursorIndexOfBirthDate = CursorUtil.getColumnIndexOrThrow(_cursor, "birthDate");
          final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
          final int _cursorIndexOfEmailVerified = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVerified");
          final int _cursorIndexOfNoSendInfoData = CursorUtil.getColumnIndexOrThrow(_cursor, "noSendInfoData");
          final int _cursorIndexOfNoSendDataToThirds = CursorUtil.getColumnIndexOrThrow(_cursor, "noSendDataToThirds");
          final int _cursorIndexOfEncryptedAuthInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "encryptedAuthInfo");
          final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
          final int _cursorIndexOfGroupIdLastUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "groupIdLastUpdate");
          final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
          final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
          final int _cursorIndexOfIdToken = CursorUtil.getColumnIndexOrThrow(_cursor, "idToken");
          final int _cursorIndexOfExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresIn");
          final int _cursorIndexOfExpiresOn = CursorUtil.getColumnIndexOrThrow(_cursor, "expiresOn");
          final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
          final int _cursorIndexOfRefreshTokenExpiresIn = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExpiresIn");
          final int _cursorIndexOfRefreshTokenExpiresOn = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshTokenExpiresOn");
          final int _cursorIndexOfResource = CursorUtil.getColumnIndexOrThrow(_cursor, "resource");
          final int _cursorIndexOfPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "policy");
          final int _cursorIndexOfCToken = CursorUtil.getColumnIndexOrThrow(_cursor, "cToken");
          final int _cursorIndexOfEntityKeyGuest = CursorUtil.getColumnIndexOrThrow(_cursor, "entityKeyGuest");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final int _cursorIndexOfExpires = CursorUtil.getColumnIndexOrThrow(_cursor, "expires");
          final User _result;
          // If there is no row, the callable returns null for this run.
          if(_cursor.moveToFirst()) {
            final AuthInfo _tmpAuthInfo;
            // The all-NULL test for AuthInfo is the same as the one in getUser.
            if (!(_cursor.isNull(_cursorIndexOfAccessToken) && _cursor.isNull(_cursorIndexOfTokenType) && _cursor.isNull(_cursorIndexOfIdToken) && _cursor.isNull(_cursorIndexOfExpiresIn) && _cursor.isNull(_cursorIndexOfExpiresOn) && _cursor.isNull(_cursorIndexOfRefreshToken) && _cursor.isNull(_cursorIndexOfRefreshTokenExpiresIn) && _cursor.isNull(_cursorIndexOfRefreshTokenExpiresOn) && _cursor.isNull(_cursorIndexOfResource) && _cursor.isNull(_cursorIndexOfPolicy) && _cursor.isNull(_cursorIndexOfCToken))) {
              final String _tmpAccessToken;
              _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
              final String _tmpRefreshToken;
              _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
              _tmpAuthInfo = new AuthInfo(_tmpAccessToken,_tmpRefreshToken);
              final String _tmpTokenType;
              _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
              _tmpAuthInfo.setTokenType(_tmpTokenType);
              final String _tmpIdToken;
              _tmpIdToken = _cursor.getString(_cursorIndexOfIdToken);
              _tmpAuthInfo.setIdToken(_tmpIdToken);
              final long _tmpExpiresIn;
              _tmpExpiresIn = _cursor.getLong(_cursorIndexOfExpiresIn);
              _tmpAuthInfo.setExpiresIn(_tmpExpiresIn);
              final long _tmpExpiresOn;
              _tmpExpiresOn = _cursor.getLong(_cursorIndexOfExpiresOn);
              _tmpAuthInfo.setExpiresOn(_tmpExpiresOn);
              final long _tmpRefreshTokenExpiresIn;
              _tmpRefreshTokenExpiresIn = _cursor.getLong(_cursorIndexOfRefreshTokenExpiresIn);
              _tmpAuthInfo.setRefreshTokenExpiresIn(_tmpRefreshTokenExpiresIn);
              final long _tmpRefreshTokenExpiresOn;
              _tmpRefreshTokenExpiresOn = _cursor.getLong(_cursorIndexOfRefreshTokenExpiresOn);
              _tmpAuthInfo.setRefreshTokenExpiresOn(_tmpRefreshTokenExpiresOn);
              final String _tmpResource;
              _tmpResource = _cursor.getString(_cursorIndexOfResource);
              _tmpAuthInfo.setResource(_tmpResource);
              final String _tmpPolicy;
              _tmpPolicy = _cursor.getString(_cursorIndexOfPolicy);
              _tmpAuthInfo.setPolicy(_tmpPolicy);
              final String _tmpCToken;
              _tmpCToken = _cursor.getString(_cursorIndexOfCToken);
              _tmpAuthInfo.setCToken(_tmpCToken);
            }  else  {
              _tmpAuthInfo = null;
            }
            final Guest _tmpGuest;
            // The same four-column NULL test decides whether a Guest is built.
            if (!(_cursor.isNull(_cursorIndexOfEntityKeyGuest) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfToken) && _cursor.isNull(_cursorIndexOfExpires))) {
              _tmpGuest = new Guest();
              final long _tmpEntityKeyGuest;
              _tmpEntityKeyGuest = _cursor.getLong(_cursorIndexOfEntityKeyGuest);
              _tmpGuest.setEntityKeyGuest(_tmpEntityKeyGuest);
              final String _tmpId;
              _tmpId = _cursor.getString(_cursorIndexOfId);
              _tmpGuest.setId(_tmpId);
              final String _tmpToken;
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
              _tmpGuest.setToken(_tmpToken);
              final long _tmpExpires;
              _tmpExpires = _cursor.getLong(_cursorIndexOfExpires);
              _tmpGuest.setExpires(_tmpExpires);
            }  else  {
              _tmpGuest = null;
            }
            // Fills the User in the same order and with the same null and boolean handling as
            // getUser.
            _result = new User();
            final Long _tmpEntityKeyUser;
            if (_cursor.isNull(_cursorIndexOfEntityKeyUser)) {
              _tmpEntityKeyUser = null;
            } else {
              _tmpEntityKeyUser = _cursor.getLong(_cursorIndexOfEntityKeyUser);
            }
            _result.setEntityKeyUser(_tmpEntityKeyUser);
            final String _tmpIdUser;
            _tmpIdUser = _cursor.getString(_cursorIndexOfIdUser);
            _result.setIdUser(_tmpIdUser);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            _result.setAlias(_tmpAlias);
            final boolean _tmpAccountActivated;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAccountActivated);
            _tmpAccountActivated = _tmp != 0;
            _result.setAccountActivated(_tmpAccountActivated);
            final boolean _tmpHasAvatar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAvatar);
            _tmpHasAvatar = _tmp_1 != 0;
            _result.setHasAvatar(_tmpHasAvatar);
            final String _tmpContactEmail;
            _tmpContactEmail = _cursor.getString(_cursorIndexOfContactEmail);
            _result.setContactEmail(_tmpContactEmail);
            final String _tmpCountry;
            _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
            _result.setCountry(_tmpCountry);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            _result.setLanguage(_tmpLanguage);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _result.setSurname(_tmpSurname);
            final String _tmpSecondName;
            _tmpSecondName = _cursor.getString(_cursorIndexOfSecondName);
            _result.setSecondName(_tmpSecondName);
            final String _tmpBirthDate;
            _tmpBirthDate = _cursor.getString(_cursorIndexOfBirthDate);
            _result.setBirthDate(_tmpBirthDate);
            final String _tmpAvatarUrl;
            _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
            _result.setAvatarUrl(_tmpAvatarUrl);
            final boolean _tmpEmailVerified;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEmailVerified);
            _tmpEmailVerified = _tmp_2 != 0;
            _result.setEmailVerified(_tmpEmailVerified);
            final boolean _tmpNoSendInfoData;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNoSendInfoData);
            _tmpNoSendInfoData = _tmp_3 != 0;
            _result.setNoSendInfoData(_tmpNoSendInfoData);
            final boolean _tmpNoSendDataToThirds;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfNoSendDataToThirds);
            _tmpNoSendDataToThirds = _tmp_4 != 0;
            _result.setNoSendDataToThirds(_tmpNoSendDataToThirds);
            final String _tmpEncryptedAuthInfo;
            _tmpEncryptedAuthInfo = _cursor.getString(_cursorIndexOfEncryptedAuthInfo);
            _result.setEncryptedAuthInfo(_tmpEncryptedAuthInfo);
            final String _tmpGroupId;
            _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
            _result.setGroupId(_tmpGroupId);
            final Long _tmpGroupIdLastUpdate;
            if (_cursor.isNull(_cursorIndexOfGroupIdLastUpdate)) {
              _tmpGroupIdLastUpdate = null;
            } else {
              _tmpGroupIdLastUpdate = _cursor.getLong(_cursorIndexOfGroupIdLastUpdate);
            }
            _result.setGroupIdLastUpdate(_tmpGroupIdLastUpdate);
            _result.setAuthInfo(_tmpAuthInfo);
            // The nested objects are attached last, exactly as in the one-shot read.
            _result.setGuest(_tmpGuest);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The shared statement has to stay usable for the next
          // re-query.
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable itself is finalized, so the timing
      // of the release depends on garbage collection, not on unsubscribing.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
