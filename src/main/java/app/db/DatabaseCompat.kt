/*
 * Gathers static helpers whose first argument is a nullable SupportSQLiteDatabase, so Java can
 * call them like instance methods.
 */
package app.db

import android.annotation.SuppressLint
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseCompat {
	@JvmStatic
	fun execSQL(selfReference: SupportSQLiteDatabase?, sql: String, @SuppressLint("ArrayReturn") bindArgs: Array<Any?>?) {
		throw UnsupportedOperationException()
	}
	
	/**
	 * Returns false for every argument, null included.
	 */
	@JvmStatic
	fun isReadOnly(selfReference: SupportSQLiteDatabase?): Boolean {
		return false
	}
}
