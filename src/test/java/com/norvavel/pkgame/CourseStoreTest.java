/*
 * Checks the course table that DBHelper's singleton keeps, in a Robolectric application: courses
 * are added with their id as key, listed by most recent read time with a limit, updated and
 * deleted. Each list is checked as one string of id, name and active flag.
 */
package com.norvavel.pkgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norvavel.pkgame.service.vo.CourseListItem;
import com.norvavel.pkgame.sqlite.DBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CourseStoreTest {
	/**
	 * Only id, name and last read time are set; the expected strings show the active flag starting
	 * at 0.
	 */
	static CourseListItem course(String id, String name, long read) {
		CourseListItem c = new CourseListItem();
		c.setId(id);
		c.setName(name);
		c.setLastReadTime(read);
		return c;
	}

	/**
	 * Flattens each course to "id:name:active", so one string compare checks order, contents and
	 * flag together.
	 */
	static List<String> ids(List<CourseListItem> l) {
		List<String> ids = new ArrayList<String>();
		for (CourseListItem c : l) {
			ids.add(c.getId() + ":" + c.getName() + ":" + c.getActive());
		}
		return ids;
	}

	@Test
	public void coursesAreAddedListedByRecencyUpdatedAndDeleted() throws Exception {
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		assertTrue(db.addCourse(course("a", "语文", 100)));
		assertTrue(db.addCourse(course("b", "数学", 300)));
		assertTrue(db.addCourse(course("c", "英语", 200)));
		assertFalse("the id is the key", db.addCourse(course("a", "again", 400)));
		assertEquals(3, db.queryAllCourses().size());
		// Newest read first with a limit of 2: b at 300, then c at 200, and a at 100 falls
		// outside.
		assertEquals("[b:数学:0, c:英语:0]", ids(db.queryRecentCourses(2)).toString());

		assertTrue(db.updateCourseReadTime("a"));
		assertTrue(db.updateCourseActive("c", 1));
		// updateCourseReadTime stamps a with the current time, which is larger than 300, so a
		// moves to the front.
		assertEquals("[a:语文:0, b:数学:0, c:英语:1]", ids(db.queryRecentCourses(5)).toString());
		assertTrue(db.queryRecentCourses(1).get(0).getLastReadTime() >= System.currentTimeMillis() - 60000);

		assertTrue(db.deleteCourse("b"));
		assertEquals("[a:语文:0, c:英语:1]", ids(db.queryAllCourses()).toString());
		assertEquals(2, db.queryDBRecord());
	}
}
