/*
 * Drives the work-periods browse and editor screens through ConsoleClient text commands on an
 * in-memory HSQLDB store, and checks substrings of each printout. Every test starts from an
 * emptied store and a fresh browse screen. create() adds periods through the create button, and
 * run() sends commands and returns the next printout.
 */
package com.company.magerror.gui.workperiods;

import com.haulmont.cuba.gui.ConsoleClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class WorkPeriodsTest {
    static {
        // Runs before ConsoleClient first builds its EntityManagerFactory from
        // System.getProperties(), so every test uses the in-memory database.
        System.setProperty("javax.persistence.jdbc.url", "jdbc:hsqldb:mem:test");
    }

    private ConsoleClient client;

    @Before
    public void clearStore() throws Exception {
        // The factory lives for the whole JVM, so without this delete the rows from earlier tests
        // would remain.
        ConsoleClient.transaction(em -> em.createQuery("delete from magerror$WorkPeriods").executeUpdate());
        client = new ConsoleClient();
        client.open("magerror$WorkPeriods.browse", null);
    }

    /**
     * With no commands it just returns the current screen. print clears the notification, so a
     * message appears only in the printout right after the command that raised it.
     */
    private String run(String... commands) throws Exception {
        for (String command : commands)
            client.command(command);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        client.print(new PrintStream(out, true, "UTF-8"));
        return out.toString("UTF-8");
    }

    /**
     * Each following period is created by answering no to the closing question, so the cycle is
     * not closed early.
     */
    private void create(String start, int following) throws Exception {
        run("click createBtn", "set start_period_date " + start, "ok");
        for (int i = 0; i < following; i++)
            run("click createBtn", "no", "ok");
    }

    private static void assertShows(String screen, String... parts) {
        for (String part : parts)
            assertTrue(screen, screen.contains(part));
    }

    @Test
    public void browseListsStoredPeriods() throws Exception {
        create("2026-03-02", 0);
        client.open("magerror$WorkPeriods.browse", null);
        assertShows(run(), "  1 | Смена 1 /03.26 | 2026-03-02 | 2026-03-08 | 7 | 1 | \n");
    }

    @Test
    public void onlyLatestPeriodCanBeEditedOrRemoved() throws Exception {
        create("2026-03-02", 1);
        assertShows(run("select 1"), "* 1 |", "[editBtn] disabled", "[removeBtn] disabled");
        assertShows(run("select 2"), "* 2 |", "[editBtn]\n[removeBtn]\n");
    }

    @Test
    public void createsFirstPeriodFromStartDate() throws Exception {
        // Start 2026-03-02 gives a seven-day period ending 2026-03-08, with number 1 and 03.26 in
        // the name.
        assertShows(run("click createBtn", "set start_period_date 2026-03-02"), "name: Смена 1 /03.26",
                "start_period_date: 2026-03-02 [Понедельник] (editable)", "end_period_date: 2026-03-08 [Воскресенье]\n",
                "counter_day: 7", "number_period: 1");
        assertShows(run("ok"), "Смена 1 /03.26 | 2026-03-02");
    }

    @Test
    public void followingPeriodsContinueUntilFifthClosesCycle() throws Exception {
        create("2026-02-23", 2);
        // Periods from 2026-02-23 run weekly, so the fourth starts 2026-03-16 and asks whether to
        // close.
        assertShows(run("click createBtn"), "start_period_date: 2026-03-16", "end_period_date: 2026-03-22", "number_period: 4",
                "? Close period? (yes/no)");
        // The fifth period is stored closed, and the one after it restarts at number 1 with 04.26
        // in its name.
        assertShows(run("no", "ok", "click createBtn", "ok", "click createBtn", "ok"), "Смена 4 /03.26 | 2026-03-16 | 2026-03-22 | 7 | 4 | \n",
                "Смена 5 /03.26 | 2026-03-23 | 2026-03-29 | 7 | 5 | true", "Смена 1 /04.26 | 2026-03-30 | 2026-04-05 | 7 | 1 | \n");
    }

    @Test
    public void editsLatestPeriodRefusingEndNotAfterStart() throws Exception {
        create("2026-03-02", 0);
        assertShows(run("select 1", "click editBtn"), "end_period_date: 2026-03-08 [Воскресенье] (editable)", "number_period: 1");
        // An end date equal to the start is refused, and the editor stays open.
        assertShows(run("set end_period_date 2026-03-02", "ok"), "name: ", "ValidationException");
        assertTrue(!run("set end_period_date").contains("Exception"));
        assertShows(run("ok"), "NOT NULL check constraint");
        // 2026-03-02 to 2026-03-10 counts 9 days, both ends included.
        assertShows(run("set end_period_date 2026-03-10"), "end_period_date: 2026-03-10 [Вторник] (editable)", "counter_day: 9");
        assertShows(run("ok"), "Смена 1 /03.26 | 2026-03-02 | 2026-03-10 | 9 | 1");
    }

    @Test
    public void fourthPeriodsClosingFlagIsEditable() throws Exception {
        create("2026-03-02", 3);
        assertShows(run("select 4", "click editBtn"), "parent_clouser:  (editable)", "! You can open - close period");
        assertShows(run("set parent_clouser true", "ok"), "| 4 | true");
    }

    @Test
    public void removesLatestPeriod() throws Exception {
        create("2026-03-02", 1);
        String screen = run("select 2", "click removeBtn");
        assertTrue(screen, screen.contains("  1 |") && !screen.contains("  2 |"));
    }

    @Test
    public void storeRefusesMissingValueAndDuplicateName() throws Exception {
        assertTrue(!run("click createBtn", "set start_period_date 2026-03-02", "set start_period_date").contains("Exception"));
        assertShows(run("ok"), "name: ", "NOT NULL check constraint");
        run("cancel");
        create("2026-02-23", 2);
        // Answering yes closes the fourth period, so the next one is numbered 1 again, and its
        // name repeats an existing one.
        assertShows(run("click createBtn", "yes", "ok", "click createBtn", "ok"), "name: Смена 1 /03.26", "unique constraint");
    }
}
