/*
 * Drives the TransPulsa MIDlet through MicroEmulator's headless host by pressing its commands and
 * filling its fields, then checks the screen shown, the alert text and the SMS lines written to
 * standard output. mulai copies standard output into a shared buffer before starting the host.
 * This lets sms and tanpaSms search only what was written after a mark taken with out.size().
 * Tests run in name order against one MIDlet, and each one starts and ends at the main list.
 * test9Keluar exits the MIDlet, so it has to sort last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** One MIDlet runs in MicroEmulator's headless host for all tests; each test starts and ends at the menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransPulsaTest {
    /**
     * Holds every byte printed after mulai swaps System.out; tests search it from a mark so
     * earlier SMS lines never match.
     */
    static final ByteArrayOutputStream out = new ByteArrayOutputStream();
    static TransPulsa m;

    @BeforeClass
    public static void mulai() throws Exception {
        // Writes still reach the real console through this reference while the buffer records the
        // same bytes.
        final PrintStream asli = System.out;
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) {
                asli.write(b);
                out.write(b);
            }
        }, true));
        // Starts the host with an in-memory record store and loads TransPulsa with the system
        // class loader; this returns once the MIDlet is current.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "TransPulsa"});
        // The instance created by the host is read back so tests can reach its package-visible
        // screens and fields.
        m = (TransPulsa) MIDletBridge.getCurrentMIDlet();
    }

    static Displayable layar() {
        return Display.getDisplay(m).getCurrent();
    }

    static void tunggu(Displayable d) throws InterruptedException {
        // Screen changes arrive asynchronously, so this polls up to 100 times at 20 ms (about 2
        // s); the assert then reports the expected and actual screens.
        for (int i = 0; i < 100 && layar() != d; i++) Thread.sleep(20);
        assertEquals(d, layar());
    }

    /** Runs the command on the host's event thread, as a key press does. */
    static void tekan(Command c, Displayable d) throws InterruptedException {
        Display.getDisplay(m).callSerially(() -> m.commandAction(c, d));
        // The 50 ms pause lets the queued command run before the caller reads state; callers that
        // depend on a screen still call tunggu.
        Thread.sleep(50);
    }

    static void pilih(List l, int i) throws InterruptedException {
        // Marking the item and then firing SELECT_COMMAND is the same pair of steps that choosing
        // the item on the device produces.
        l.setSelectedIndex(i, true);
        tekan(List.SELECT_COMMAND, l);
    }

    /** Waits a few seconds for the stand-in's line of the SMS sent after mark. */
    static void sms(int mark, String teks) throws InterruptedException {
        // The trailing line separator makes a payload such as "SALDO" match only as a whole line,
        // not as the prefix of a longer payload.
        String baris = "SMS sms://080000000000:4321 " + teks + System.lineSeparator();
        // Waits up to 150 × 20 ms, about 3 s, for the line.
        for (int i = 0; i < 150 && !out.toString().substring(mark).contains(baris); i++) Thread.sleep(20);
        assertTrue(out.toString().substring(mark).contains(baris));
    }

    static void tanpaSms(int mark) throws InterruptedException {
        // A rejected entry must send nothing, so after 300 ms no "SMS " text may follow the mark.
        Thread.sleep(300);
        assertFalse(out.toString().substring(mark).contains("SMS "));
    }

    static Alert tampilAlert() throws InterruptedException {
        // If no Alert shows within about 2 s, the cast below throws ClassCastException, and that
        // fails the test.
        for (int i = 0; i < 100 && !(layar() instanceof Alert); i++) Thread.sleep(20);
        return (Alert) layar();
    }

    static void alert(String pesan, Displayable kembali) throws InterruptedException {
        assertEquals(pesan, tampilAlert().getString());
        // The test does not wait for the alert's own timeout but sets the return screen directly.
        Display.getDisplay(m).setCurrent(kembali);
        tunggu(kembali);
    }

    @Test
    public void test1Start() throws Exception {
        tunggu(m.list);
        assertEquals("Harga Retail", m.list.getTitle());
        String[] menu = {"Isi Pulsa", "Cek Saldo (Non Komisi)", "Ganti Pin", "Daftarkan Downline", "Transfer Saldo", "Trx Via YM!"};
        assertEquals(menu.length, m.list.size());
        for (int i = 0; i < menu.length; i++) assertEquals(menu[i], m.list.getString(i));
        // A pause followed by a restart must not add items again, so the menu keeps 6 entries and
        // the operator list keeps 11.
        MIDletBridge.getMIDletAccess(m).pauseApp();
        MIDletBridge.getMIDletAccess(m).startApp();
        assertEquals(menu.length, m.list.size());
        assertEquals(11, m.lOperator.size());
    }

    @Test
    public void test2IsiPulsa() throws Exception {
        pilih(m.list, 0);
        tunggu(m.lOperator);
        pilih(m.lOperator, 2);
        tunggu(m.lNomXL);
        // Operator 2 opens lNomXL, and item 6 there has code XX50, which shows in the form title.
        pilih(m.lNomXL, 6);
        tunggu(m.form);
        assertEquals("Isi Pulsa XX50", m.form.getTitle());
        m.textNo.setString("0817000111");
        int mark = out.size();
        tekan(m.sendCom, m.form);
        // Only the target number is filled in, so validation rejects the form before any SMS is
        // sent.
        alert("Nomor HP Tujuan & PIN Harus Diisi..!!!", m.form);
        tanpaSms(mark);
        m.textPin.setString("4321");
        tekan(m.sendCom, m.form);
        sms(mark, "XX50.0817000111.4321");
        tunggu(m.lOperator);
        // A successful send empties the form and clears both fields before the operator list
        // returns.
        assertEquals(0, m.form.size());
        assertEquals("", m.textNo.getString());
        assertEquals("", m.textPin.getString());
        tekan(m.cmBack, m.lOperator);
        tunggu(m.list);
    }

    @Test
    public void test3CekSaldo() throws Exception {
        int mark = out.size();
        pilih(m.list, 1);
        sms(mark, "SALDO");
        PrintStream asli = System.out;
        // Each write throws. PrintStream catches the IOException and sets its error flag, which
        // Connection.send reads through checkError, so the send fails and the app shows its
        // failure alert.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            public void write(int b) throws java.io.IOException {
                throw new java.io.IOException("no signal");
            }
        }));
        try {
            pilih(m.list, 1);
            alert("SMS Gagal Dikirim...!!", m.list);
        } finally {
            // Restoring the tee keeps later tests' SMS checks working even when the alert
            // assertion fails.
            System.setOut(asli);
        }
    }

    @Test
    public void test4GantiPin() throws Exception {
        pilih(m.list, 2);
        tunggu(m.frmGP);
        int mark = out.size();
        m.textPinBaru.setString("1111");
        m.textPinLama.setString("1111");
        tekan(m.sendCom, m.frmGP);
        // With both PINs at 1111, the equality check fires; clearing the old PIN then reaches the
        // empty check.
        alert("PIN Baru Tidak Boleh Sama...!!", m.frmGP);
        m.textPinLama.setString("");
        tekan(m.sendCom, m.frmGP);
        alert("PIN Lama/Baru Tidak Kosong...!!", m.frmGP);
        tanpaSms(mark);
        m.textPinLama.setString("2222");
        tekan(m.sendCom, m.frmGP);
        sms(mark, "GP.1111.2222");
        tunggu(m.list);
    }

    @Test
    public void test5DaftarkanDownline() throws Exception {
        pilih(m.list, 3);
        tunggu(m.frmDftrDL);
        int mark = out.size();
        m.textNama.setString("Budi");
        m.textAlamat.setString("Bandung");
        m.textNo.setString("0812555");
        tekan(m.sendCom, m.frmDftrDL);
        alert("Semua Isian Tidak Boleh Kosong...!!", m.frmDftrDL);
        tanpaSms(mark);
        m.textPin.setString("9876");
        tekan(m.sendCom, m.frmDftrDL);
        sms(mark, "REG.Budi.Bandung.0812555.9876");
        tunggu(m.list);
    }

    @Test
    public void test6TransferSaldo() throws Exception {
        pilih(m.list, 4);
        tunggu(m.frmTS);
        int mark = out.size();
        m.textKdRS.setString("RS01");
        // A zero amount fails the "> 0" rule first; the empty RS code is tested next with a valid
        // amount.
        m.textJumlah.setString("0");
        m.textPin.setString("5555");
        tekan(m.sendCom, m.frmTS);
        alert("Jumlah harus > 0...!!", m.frmTS);
        m.textKdRS.setString("");
        m.textJumlah.setString("50000");
        tekan(m.sendCom, m.frmTS);
        alert("Nomor KD RS & PIN Harus Diisi..!!!", m.frmTS);
        tanpaSms(mark);
        m.textKdRS.setString("RS01");
        tekan(m.sendCom, m.frmTS);
        sms(mark, "TRS.RS01.50000.5555");
        tunggu(m.list);
    }

    @Test
    public void test7TrxViaYM() throws Exception {
        pilih(m.list, 5);
        assertEquals("Trx Via YM!", tampilAlert().getTitle());
        Display.getDisplay(m).setCurrent(m.list);
        tunggu(m.list);
    }

    @Test
    public void test8Kembali() throws Exception {
        pilih(m.list, 0);
        tunggu(m.lOperator);
        pilih(m.lOperator, 0);
        tunggu(m.lNomTSel);
        tekan(m.cmBack, m.lNomTSel);
        tunggu(m.lOperator);
        pilih(m.lOperator, 0);
        pilih(m.lNomTSel, 1);
        tunggu(m.form);
        m.textNo.setString("0812");
        tekan(m.cmBack, m.form);
        tunggu(m.lOperator);
        assertEquals(0, m.form.size());
        assertEquals("", m.textNo.getString());
        tekan(m.cmBack, m.lOperator);
        tunggu(m.list);
        pilih(m.list, 3);
        tunggu(m.frmDftrDL);
        // The registration form holds 4 items while it is open, and Back must remove them all.
        assertEquals(4, m.frmDftrDL.size());
        tekan(m.cmBack, m.frmDftrDL);
        tunggu(m.list);
        assertEquals(0, m.frmDftrDL.size());
    }

    @Test
    public void test8NominalCodes() throws Exception {
        pilih(m.list, 0);
        List[] daftar = {m.lNomIsat, m.lNom3, m.lNomHepi};
        // Operators 1, 3 and 10 open lNomIsat, lNom3 and lNomHepi; nominal items 10, 3 and 2 give
        // codes I150, T10 and H20.
        int[] operator = {1, 3, 10};
        int[] nominal = {10, 3, 2};
        String[] kode = {"I150", "T10", "H20"};
        for (int i = 0; i < kode.length; i++) {
            tunggu(m.lOperator);
            pilih(m.lOperator, operator[i]);
            pilih(daftar[i], nominal[i]);
            tunggu(m.form);
            assertEquals("Isi Pulsa " + kode[i], m.form.getTitle());
            tekan(m.cmBack, m.form);
        }
        tekan(m.cmBack, m.lOperator);
        tunggu(m.list);
    }

    @Test
    public void test9Keluar() throws Exception {
        tekan(m.cmExit, m.list);
        // After exit the host no longer reports this MIDlet as current.
        assertNotSame(m, MIDletBridge.getCurrentMIDlet());
    }
}
