/*
 * Runs a phone menu app for selling prepaid credit, and sends each request as a text SMS built
 * from what the user picks and types. The constructor creates the images, commands, text fields
 * and lists, and startApp calls menu() once to fill the lists and show the main menu. Every
 * command then arrives at commandAction, which picks a branch by the current screen and the
 * command. It stores the outgoing text in isiSmsKeluar, opens a form for the remaining fields, and
 * finally calls kirim(), whose background thread sends the text to a fixed number on the port held
 * in port.
 */
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * One instance is both the MIDlet and the CommandListener for every list and form, so all user
 * input goes through commandAction below.
 */
public class TransPulsa extends MIDlet implements CommandListener{
    /**
     * Taken from this MIDlet in a field initializer; every screen change in the class goes through
     * this one Display.
     */
    Display display=Display.getDisplay(this);
    /**
     * The single top-up form is reused for every operator; masukNo only changes its title and
     * appends the same two fields again.
     */
    Form form=new Form("At-Topup-Retail");
    Form frmGP=new Form("Ganti PIN");
    Form frmDftrDL=new Form("Daftarkan Downline");
    Form frmTS=new Form("Transfer Saldo");
    
    /**
     * list is the main menu and lOperator picks the operator; each lNom* list holds one operator's
     * nominal choices, whose positions commandAction maps to product codes.
     */
    List list,lOperator,lNomTSel,lNomIsat,lNomXL,lNom3,lNomAxis,lNomFren,lNomSmart,lNomFlexi,lNomEsia,lNomCeria,lNomHepi;
    /**
     * Any image whose load fails stays null; List.append accepts a null image and then shows the
     * entry as text only.
     */
    Image img,imgts,imgisat,imgax,imges,imgfl,imgfr,imgsm,imgtr,imgxl,imghp,imgcr;
    Command cmExit,cmBack,sendCom,cmPilih;
    
    TextField textNo,textPin,textPinBaru,textPinLama,textKdRS,textJumlah,textNama,textAlamat;
    String port;
    /**
     * Shared between screens: a nominal list stores its product code here, then the top-up form
     * adds number and PIN; the other forms overwrite it with a whole message before kirim reads
     * it.
     */
    String isiSmsKeluar;
    Thread thread;
    String[] connections;
    boolean done;
    
public TransPulsa(){
    try {
        // Kept in its own try so that the main menu icon still loads when an operator icon is
        // missing.
        img=Image.createImage("/img.png");
    } catch (IOException e) {}
    try{
        // The first image that fails ends this block, so that image and every one listed after it
        // stay null, while those before it keep their loaded value.
        imgts=Image.createImage("/ts.png");
        imgisat=Image.createImage("/isat.png");
        imgax=Image.createImage("/ax.png");
        imges=Image.createImage("/es.png");
        imgfl=Image.createImage("/fl.png");
        imgfr=Image.createImage("/fr.png");
        imgsm=Image.createImage("/sm.png");
        imgtr=Image.createImage("/tr.png");
        imgxl=Image.createImage("/xl.png");
        imghp=Image.createImage("/hp.png");
        imgcr=Image.createImage("/cr.png");
    }catch(java.io.IOException e){}
    
    cmBack=new Command("Kembali",Command.BACK,1);
    cmExit=new Command("Keluar",Command.EXIT,1);
    // sendCom and cmPilih share type OK and priority 1; commandAction tells them apart by object
    // identity, never by label.
    sendCom=new Command("Kirim",Command.OK,1);
    cmPilih=new Command("Pilih",Command.OK,1);
    
    port="4321";
    // textNo and textPin are each appended to more than one form, and an LCDUI Item can belong to
    // only one Form at a time, so every form is emptied with deleteAll before another form appends
    // them.
    textNo=new TextField("Masukan No Tujuan","",15,TextField.PHONENUMBER);
    // The PIN fields take at most 4 characters and use the PHONENUMBER constraint, so they are
    // entered from the phone's number input.
    textPin=new TextField("Masukan PIN","",4,TextField.PHONENUMBER);
    textPinBaru=new TextField("Masukan PIN Baru","",4,TextField.PHONENUMBER);
    textPinLama=new TextField("Masukan PIN Lama","",4,TextField.PHONENUMBER);
    // The retailer code field accepts any text up to 8 characters, and the amount field accepts up
    // to 9 phone-number characters.
    textKdRS=new TextField("Masukan Kode RS","",8,TextField.ANY);
    textJumlah=new TextField("Masukan Jumlah","",9,TextField.PHONENUMBER);
    textNama=new TextField("Masukan Nama","",15,TextField.ANY);
    textAlamat=new TextField("Masukan Alamat","",20,TextField.ANY);
    
    // IMPLICIT lists raise List.SELECT_COMMAND when an entry is chosen, so each list branch in
    // commandAction accepts that command as well as cmPilih.
    list=new List("Harga Retail",List.IMPLICIT);
    lOperator=new List("Isi Pulsa",List.IMPLICIT);
    lNomTSel=new List("Telkomsel Nominal",List.IMPLICIT);
    lNomIsat=new List("Indosat Nominal",List.IMPLICIT);
    lNomXL=new List("XL Nominal",List.IMPLICIT);
    lNom3=new List("Three Nominal",List.IMPLICIT);
    lNomAxis=new List("Axis Nominal",List.IMPLICIT);
    lNomFren=new List("Fren Nominal",List.IMPLICIT);
    lNomSmart=new List("Smart Nominal",List.IMPLICIT);
    lNomFlexi=new List("Flexi Nominal",List.IMPLICIT);
    lNomEsia=new List("Esia Nominal",List.IMPLICIT);
    lNomCeria=new List("Ceria Nominal",List.IMPLICIT);
    lNomHepi=new List("Hepi Nominal",List.IMPLICIT);
}
    
public void startApp(){
    // menu() appends every list entry, so it runs on the first start only; when the MIDlet
    // resumes from a pause, the lists already hold their entries.
    if(list.size()==0){
        menu();
    }
}
    
public void pauseApp(){}
public void destroyApp(boolean unconditional){}

public void menu(){
    // The entry positions 0 to 5 are the case numbers in the main-menu switch of commandAction, so
    // adding or moving an entry means changing that switch too.
    list.append("Isi Pulsa",img);
    list.append("Cek Saldo (Non Komisi)",img);
    list.append("Ganti Pin",img);
    list.append("Daftarkan Downline",img);
    list.append("Transfer Saldo",img);
    list.append("Trx Via YM!",img);
    
    list.addCommand(cmPilih);
    list.addCommand(cmExit);
    list.setCommandListener(this);
    // The menu becomes visible before the other lists are filled; this is harmless, because
    // commandAction cannot run until this call returns on the same thread.
    display.setCurrent(list);
    
    //List Isi Pulsa
    lOperator.append("TELKOMSEL",imgts);
    // Operator order here must match the lOperator switch in commandAction (0 = TELKOMSEL ... 10 =
    // HEPI).
    lOperator.append("INDOSAT",imgisat);
    lOperator.append("XL",imgxl);
    lOperator.append("THREE",imgtr);
    lOperator.append("AXIS",imgax);
    lOperator.append("FREN",imgfr);
    lOperator.append("SMART",imgsm);
    lOperator.append("FLEXI",imgfl);
    lOperator.append("ESIA",imges);
    lOperator.append("CERIA",imgcr);
    lOperator.append("HEPI",imghp);
    
    // Back is placed before Pilih; the device decides how the two are shown.
    lOperator.addCommand(cmBack);
    lOperator.addCommand(cmPilih);
    lOperator.setCommandListener(this);
    
    //List Nominal Telkomsel
    lNomTSel.append("Reguler 5 Ribu",img);
    lNomTSel.append("Reguler 10 Ribu",img);
    lNomTSel.append("Reguler 15 Ribu",img);
    lNomTSel.append("Reguler 20 Ribu",img);
    lNomTSel.append("Reguler 25 Ribu",img);
    lNomTSel.append("Reguler 50 Ribu",img);
    lNomTSel.append("Reguler 100 Ribu",img);
    
    lNomTSel.addCommand(cmBack);
    lNomTSel.addCommand(cmPilih);
    lNomTSel.setCommandListener(this);
    
    //List Nominal Isat
    lNomIsat.append("GPRS 5 Ribu",img);
    lNomIsat.append("SMS 5 Ribu",img);
    lNomIsat.append("SMS 8 Ribu",img);
    lNomIsat.append("SMS 30 Ribu",img);
    lNomIsat.append("Reguler 5 Ribu",img);
    lNomIsat.append("Reguler 10 Ribu",img);
    lNomIsat.append("Reguler 20 Ribu",img);
    lNomIsat.append("Reguler 25 Ribu",img);
    lNomIsat.append("Reguler 50 Ribu",img);
    lNomIsat.append("Reguler 100 Ribu",img);
    lNomIsat.append("Reguler 150 Ribu",img);
    
    lNomIsat.addCommand(cmBack);
    lNomIsat.addCommand(cmPilih);
    lNomIsat.setCommandListener(this);
    
    //List Nominal XL
    lNomXL.append("Reguler 5 Ribu",img);
    lNomXL.append("Reguler 10 Ribu",img);
    lNomXL.append("Reguler 25 Ribu",img);
    lNomXL.append("Reguler 50 Ribu",img);
    lNomXL.append("Reguler 100 Ribu",img);
    // The Extra entries at positions 5 to 7 map to the codes XX10, XX50 and XX100, set apart from
    // the regular X codes.
    lNomXL.append("Extra 10 Ribu",img);
    lNomXL.append("Extra 50 Ribu",img);
    lNomXL.append("Extra 100 Ribu",img);
    
    lNomXL.addCommand(cmBack);
    lNomXL.addCommand(cmPilih);
    lNomXL.setCommandListener(this);
    
    //List Nominal Three
    lNom3.append("Reguler 1 Ribu",img);
    lNom3.append("Reguler 2 Ribu",img);
    lNom3.append("Reguler 5 Ribu",img);
    lNom3.append("Reguler 10 Ribu",img);
    lNom3.append("Reguler 20 Ribu",img);
    lNom3.append("Reguler 30 Ribu",img);
    lNom3.append("Reguler 50 Ribu",img);
    lNom3.append("Reguler 100 Ribu",img);
    
    lNom3.addCommand(cmBack);
    lNom3.addCommand(cmPilih);
    lNom3.setCommandListener(this);
    
    //List Nominal Axis
    lNomAxis.append("Reguler 5 Ribu",img);
    lNomAxis.append("Reguler 10 Ribu",img);
    lNomAxis.append("Reguler 25 Ribu",img);
    lNomAxis.append("Reguler 50 Ribu",img);
    lNomAxis.append("Reguler 100 Ribu",img);
    
    lNomAxis.addCommand(cmBack);
    lNomAxis.addCommand(cmPilih);
    lNomAxis.setCommandListener(this);
    
    //List Nominal Fren
    lNomFren.append("Reguler 10 Ribu",img);
    lNomFren.append("Reguler 25 Ribu",img);
    lNomFren.append("Reguler 50 Ribu",img);
    lNomFren.append("Reguler 100 Ribu",img);
    
    lNomFren.addCommand(cmBack);
    lNomFren.addCommand(cmPilih);
    lNomFren.setCommandListener(this);
    
    //List Nominal Smart
    lNomSmart.append("Reguler 5 Ribu",img);
    lNomSmart.append("Reguler 10 Ribu",img);
    lNomSmart.append("Reguler 20 Ribu",img);
    lNomSmart.append("Reguler 50 Ribu",img);
    lNomSmart.append("Reguler 100 Ribu",img);
    
    lNomSmart.addCommand(cmBack);
    lNomSmart.addCommand(cmPilih);
    lNomSmart.setCommandListener(this);
    
    //List Nominal Flexi
    lNomFlexi.append("Reguler 5 Ribu",img);
    lNomFlexi.append("Reguler 10 Ribu",img);
    lNomFlexi.append("Reguler 20 Ribu",img);
    lNomFlexi.append("Reguler 50 Ribu",img);
    lNomFlexi.append("Reguler 100 Ribu",img);
    
    lNomFlexi.addCommand(cmBack);
    lNomFlexi.addCommand(cmPilih);
    lNomFlexi.setCommandListener(this);
    
    //List Nominal Esia
    lNomEsia.append("Reguler 1 Ribu",img);
    lNomEsia.append("Reguler 5 Ribu",img);
    lNomEsia.append("Reguler 10 Ribu",img);
    lNomEsia.append("Reguler 20 Ribu",img);
    lNomEsia.append("Reguler 25 Ribu",img);
    lNomEsia.append("Reguler 50 Ribu",img);
    lNomEsia.append("Reguler 100 Ribu",img);
    
    lNomEsia.addCommand(cmBack);
    lNomEsia.addCommand(cmPilih);
    lNomEsia.setCommandListener(this);
    
    //List Nominal Ceria
    lNomCeria.append("Reguler 5 Ribu",img);
    lNomCeria.append("Reguler 10 Ribu",img);
    lNomCeria.append("Reguler 20 Ribu",img);
    lNomCeria.append("Reguler 50 Ribu",img);
    lNomCeria.append("Reguler 100 Ribu",img);
    
    lNomCeria.addCommand(cmBack);
    lNomCeria.addCommand(cmPilih);
    lNomCeria.setCommandListener(this);
    
    //List Nominal Hepi
    lNomHepi.append("Reguler 5 Ribu",img);
    lNomHepi.append("Reguler 10 Ribu",img);
    lNomHepi.append("Reguler 20 Ribu",img);
    lNomHepi.append("Reguler 50 Ribu",img);
    lNomHepi.append("Reguler 100 Ribu",img);
    
    lNomHepi.addCommand(cmBack);
    lNomHepi.addCommand(cmPilih);
    lNomHepi.setCommandListener(this);
}

/**
 * The kode argument only sets the title; the code itself stays in isiSmsKeluar. Both exits of this
 * form call deleteAll first, because appending fields the form already owns would throw
 * IllegalStateException.
 */
public void masukNo(String kode){
    form.setTitle("Isi Pulsa "+kode);
    form.append(textNo);
    form.append(textPin);
    
    form.addCommand(cmBack);
    form.addCommand(sendCom);
    form.setCommandListener(this);
    display.setCurrent(form);
}

/**
 * The new PIN field comes before the old one, and the send branch for frmGP keeps that order in
 * the message.
 */
public void masukGantiPin(){
    frmGP.setTitle("Ganti PIN");
    frmGP.append(textPinBaru);
    frmGP.append(textPinLama);
    
    frmGP.addCommand(cmBack);
    frmGP.addCommand(sendCom);
    frmGP.setCommandListener(this);
    display.setCurrent(frmGP);
}

/**
 * textPin is shared with the top-up and downline forms, so the Back and send branches for frmTS
 * both clear it along with deleteAll.
 */
public void masukTransferSaldo(){
    frmTS.setTitle("Transfer Saldo");
    frmTS.append(textKdRS);
    frmTS.append(textJumlah);
    frmTS.append(textPin);
    
    frmTS.addCommand(cmBack);
    frmTS.addCommand(sendCom);
    frmTS.setCommandListener(this);
    display.setCurrent(frmTS);
}

/**
 * This form uses both textNo and textPin, so it can only be shown while the top-up form does not
 * own them; the other paths empty that form with deleteAll first.
 */
public void masukDaftarknDL(){
    frmDftrDL.setTitle("Daftarkan Downline");
    frmDftrDL.append(textNama);
    frmDftrDL.append(textAlamat);
    frmDftrDL.append(textNo);
    frmDftrDL.append(textPin);
    
    frmDftrDL.addCommand(cmBack);
    frmDftrDL.addCommand(sendCom);
    frmDftrDL.setCommandListener(this);
    display.setCurrent(frmDftrDL);
}

public String fixNomer(String nomor){
    // Returns everything after the first six characters; for example, "abcdef123" gives "123". An
    // input shorter than six characters makes substring throw StringIndexOutOfBoundsException.
    return nomor.substring(6,nomor.length());
}

/**
 * Sends on a new thread, because blocking SMS I/O must not run on the event thread that calls
 * commandAction. Each call starts its own thread and returns at once, before the message is sent.
 */
public void kirim(){
    new Thread(new Runnable(){
        public void run() {
        MessageConnection conn = null;
         try {
            // The text is read when the thread runs, not when kirim is called. The callers finish
            // writing isiSmsKeluar before they call kirim.
            String msgText=isiSmsKeluar;
            // The message address is the same URL used to open the connection, so the message goes
            // to the fixed number and to the port held in port.
            String url="sms://"+"080000000000"+":"+port;
             conn=(MessageConnection)Connector.open(url);
            // A TEXT_MESSAGE is created through the connection, so the cast to TextMessage matches
            // the type that was asked for.
            TextMessage txtMsg=(TextMessage)conn.newMessage(MessageConnection.TEXT_MESSAGE);
            txtMsg.setAddress(url);
            txtMsg.setPayloadText(msgText);
             conn.send(txtMsg);
        }catch (Throwable t) {
            t.printStackTrace();
            final Alert error=new Alert("Error","SMS Gagal Dikirim...!!",null,AlertType.ERROR);
            error.setTimeout(Alert.FOREVER);
            // callSerially waits until the commandAction that called kirim has set its next
            // screen, so that screen does not hide the alert.
            display.callSerially(new Runnable(){
                public void run() {
                    display.setCurrent(error);
                }
            });
        }
        // Runs after both the success path and the failure path; a close error is ignored because
        // the send has already finished or failed.
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {}
        }
        }
    }).start();
}

/**
 * The if blocks are not chained with else, so every block is tested in turn. When more than one
 * block matches, the display request made last decides the next screen.
 */
public void commandAction(Command command,Displayable disp){
    // General Back: from a nominal list it returns to the operator list, and from anywhere else to
    // the main menu. The per-form blocks further down also handle Back and override this choice;
    // for example, the top-up form ends on lOperator.
    if (command==cmBack){
        if (disp==lNomTSel||disp==lNomIsat||disp==lNomXL||disp==lNom3||disp==lNomAxis||disp==lNomFren||disp==lNomSmart||disp==lNomFlexi||disp==lNomEsia||disp==lNomCeria||disp==lNomHepi){
            display.setCurrent(lOperator);
        }else{
            display.setCurrent(list);
        } 
    }
    
    // Only the main menu has cmExit, so this path leaves the app from that screen alone.
    if (command==cmExit){
        exitMIDlet();
    }
    
    if (disp==list&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch (list.getSelectedIndex()) {
            case 0:
                display.setCurrent(lOperator);
            break;
            case 1:
                // Balance check sends the fixed text "SALDO" with no PIN or form, and the main
                // menu stays on screen.
                isiSmsKeluar="SALDO";
                kirim();
            break;
            case 2:
                masukGantiPin();
            break;
            case 3:
                masukDaftarknDL();
            break;
            case 4:
                masukTransferSaldo();
            break;
            case 5:
                // Uses the default Alert timeout, after which the display returns to the main
                // menu.
                Alert info=new Alert("Trx Via YM!","Untuk Transaksi Via YM! kirim ke: trx_at",null,AlertType.INFO);
                display.setCurrent(info);
        }
    }
    
    if (disp==lOperator&&(command==List.SELECT_COMMAND||command==cmPilih)){
        // Case numbers follow the order in which menu() appends the operators; an index that
        // matches no case leaves the screen unchanged.
        switch(lOperator.getSelectedIndex()){
            case 0:
                display.setCurrent(lNomTSel);
            break;
            case 1:
                display.setCurrent(lNomIsat);
            break;
            case 2:
                display.setCurrent(lNomXL);
            break;
            case 3:
                display.setCurrent(lNom3);
            break;
            case 4:
                display.setCurrent(lNomAxis);
            break;
            case 5:
                display.setCurrent(lNomFren);
            break;
            case 6:
                display.setCurrent(lNomSmart);
            break;
            case 7:
                display.setCurrent(lNomFlexi);
            break;
            case 8:
                display.setCurrent(lNomEsia);
            break;
            case 9:
                display.setCurrent(lNomCeria);
            break;
            case 10:
                display.setCurrent(lNomHepi);
            break;
        }
    }
    
    if (disp==lNomTSel&&(command==List.SELECT_COMMAND||command==cmPilih)){
        // An index that matches no case leaves isiSmsKeluar as it was; each later nominal switch
        // works the same way.
        switch(lNomTSel.getSelectedIndex()){
            case 0:
                isiSmsKeluar="S5";
            break;
            case 1:
                isiSmsKeluar="S10";
            break;
            case 2:
                isiSmsKeluar="S15";
            break;
            case 3:
                isiSmsKeluar="S20";
            break;
            case 4:
                isiSmsKeluar="S25";
            break;
            case 5:
                isiSmsKeluar="S50";
            break;
            case 6:
                isiSmsKeluar="S100";
            break;
        }
        // Opens the top-up form; the message is completed only when the user sends the form.
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomIsat&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomIsat.getSelectedIndex()){
            case 0:
                isiSmsKeluar="IG5";
            break;
            case 1:
                isiSmsKeluar="IS5";
            break; 
            case 2:
                isiSmsKeluar="IS8";
            break; 
            case 3:
                isiSmsKeluar="IS30";
            break; 
            case 4:
                isiSmsKeluar="I5";
            break; 
            case 5:
                isiSmsKeluar="I10";
            break;
            case 6:
                isiSmsKeluar="I20";
            break; 
            case 7:
                isiSmsKeluar="I25";
            break; 
            case 8:
                isiSmsKeluar="I50";
            break; 
            case 9:
                isiSmsKeluar="I100";
            break;
            case 10:
                isiSmsKeluar="I150";
            break;
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomXL&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomXL.getSelectedIndex()){
            case 0:
                isiSmsKeluar="X5";
            break;
            case 1:
                isiSmsKeluar="X10";
            break; 
            case 2:
                isiSmsKeluar="X25";
            break; 
            case 3:
                isiSmsKeluar="X50";
            break; 
            case 4:
                isiSmsKeluar="X100";
            break; 
            case 5:
                isiSmsKeluar="XX10";
            break;
            case 6:
                isiSmsKeluar="XX50";
            break; 
            case 7:
                isiSmsKeluar="XX100";
            break; 
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNom3&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNom3.getSelectedIndex()){
            case 0:
                isiSmsKeluar="T1";
            break;
            case 1:
                isiSmsKeluar="T2";
            break; 
            case 2:
                isiSmsKeluar="T5";
            break; 
            case 3:
                isiSmsKeluar="T10";
            break; 
            case 4:
                isiSmsKeluar="T20";
            break; 
            case 5:
                isiSmsKeluar="T30";
            break;
            case 6:
                isiSmsKeluar="T50";
            break; 
            case 7:
                isiSmsKeluar="T100";
            break; 
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomAxis&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomAxis.getSelectedIndex()){
            case 0:
                isiSmsKeluar="AX5";
            break;
            case 1:
                isiSmsKeluar="AX10";
            break; 
            case 2:
                isiSmsKeluar="AX25";
            break; 
            case 3:
                isiSmsKeluar="AX50";
            break; 
            case 4:
                isiSmsKeluar="AX100";
            break; 
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomFren&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomFren.getSelectedIndex()){
            case 0:
                isiSmsKeluar="FR10";
            break;
            case 1:
                isiSmsKeluar="FR25";
            break; 
            case 2:
                isiSmsKeluar="FR50";
            break; 
            case 3:
                isiSmsKeluar="FR100";
            break; 
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomSmart&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomSmart.getSelectedIndex()){
            case 0:
                isiSmsKeluar="SM5";
            break;
            case 1:
                isiSmsKeluar="SM10";
            break; 
            case 2:
                isiSmsKeluar="SM20";
            break; 
            case 3:
                isiSmsKeluar="SM50";
            break;
            case 4:
                isiSmsKeluar="SM100";
            break;
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomFlexi&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomFlexi.getSelectedIndex()){
            case 0:
                isiSmsKeluar="F5";
            break;
            case 1:
                isiSmsKeluar="F10";
            break; 
            case 2:
                isiSmsKeluar="F20";
            break; 
            case 3:
                isiSmsKeluar="F50";
            break; 
            case 4:
                isiSmsKeluar="F100";
            break; 
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomEsia&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomEsia.getSelectedIndex()){
            case 0:
                isiSmsKeluar="E1";
            break;
            case 1:
                isiSmsKeluar="E5";
            break; 
            case 2:
                isiSmsKeluar="E10";
            break; 
            case 3:
                isiSmsKeluar="E20";
            break; 
            case 4:
                isiSmsKeluar="E25";
            break; 
            case 5:
                isiSmsKeluar="E50";
            break;
            case 6:
                isiSmsKeluar="E100";
            break;
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomCeria&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomCeria.getSelectedIndex()){
            case 0:
                isiSmsKeluar="C5";
            break;
            case 1:
                isiSmsKeluar="C10";
            break; 
            case 2:
                isiSmsKeluar="C20";
            break; 
            case 3:
                isiSmsKeluar="C50";
            break; 
            case 4:
                isiSmsKeluar="C100";
            break;
        }
        masukNo(isiSmsKeluar);
    }
    
    if (disp==lNomHepi&&(command==List.SELECT_COMMAND||command==cmPilih)){
        switch(lNomHepi.getSelectedIndex()){
            case 0:
                isiSmsKeluar="H5";
            break;
            case 1:
                isiSmsKeluar="H10";
            break; 
            case 2:
                isiSmsKeluar="H20";
            break; 
            case 3:
                isiSmsKeluar="H50";
            break; 
            case 4:
                isiSmsKeluar="H100";
            break; 
        }
        masukNo(isiSmsKeluar);
    }
    
    // Top-up form. Back clears the form and the shared fields and returns to lOperator, overriding
    // the general Back above.
    if (disp==form){
        if(command==cmBack){
            form.deleteAll();
            textNo.setString("");
            textPin.setString("");
            display.setCurrent(lOperator);
        }else if(command==sendCom){
            // Only empty fields are refused here; TextField limits number and PIN to 15 and 4
            // characters.
            if(textNo.getString().equals("")||textPin.getString().equals("")){
                Alert error=new Alert("Error","Nomor HP Tujuan & PIN Harus Diisi..!!!",null,AlertType.ERROR);
                error.setTimeout(Alert.FOREVER);
                display.setCurrent(error);
            }else{
                // Adds number and PIN to the stored code. For example, "S10" with number "0812"
                // and PIN "1234" gives "S10.0812.1234".
                isiSmsKeluar=isiSmsKeluar+"."+textNo.getString()+"."+textPin.getString();
                // The form is emptied before kirim, so textNo and textPin can be appended to
                // another form while the thread sends.
                form.deleteAll();
                kirim();
                textNo.setString("");
                textPin.setString("");
                // After sending, the user returns to the operator list, ready for another top-up.
                display.setCurrent(lOperator);
            }
        }
    }
    
    // Change-PIN form; Back clears both PIN fields and returns to the main menu.
    if (disp==frmGP){
        if(command==cmBack){
            frmGP.deleteAll();
            textPinBaru.setString("");
            textPinLama.setString("");
            display.setCurrent(list);
        }else if(command==sendCom){
            // The equality test comes first, so two empty fields count as equal and show the "same
            // PIN" alert, not the "empty" one.
            if(textPinBaru.getString().equals(textPinLama.getString())){
                Alert error=new Alert("Error","PIN Baru Tidak Boleh Sama...!!",null,AlertType.ERROR);
                error.setTimeout(Alert.FOREVER);
                display.setCurrent(error);
            }else if(textPinBaru.getString().equals("")||textPinLama.getString().equals("")){
                Alert error=new Alert("Error","PIN Lama/Baru Tidak Kosong...!!",null,AlertType.ERROR);
                error.setTimeout(Alert.FOREVER);
                display.setCurrent(error);
            }else{
                // Format "GP.<new PIN>.<old PIN>".
                isiSmsKeluar="GP."+textPinBaru.getString()+"."+textPinLama.getString();
                frmGP.deleteAll();
                kirim();
                textPinBaru.setString("");
                textPinLama.setString("");
                display.setCurrent(list);
            }
        }
    }
    
    // Balance transfer form; Back clears all three fields, including the shared textPin, and
    // returns to the main menu.
    if(disp==frmTS){
        if(command==cmBack){
            frmTS.deleteAll();
            textKdRS.setString("");
            textJumlah.setString("");
            textPin.setString("");
            display.setCurrent(list);
        }else if(command==sendCom){
            // Only the exact texts "" and "0" are refused; for example, "00" passes this check.
            if(textJumlah.getString().equals("0")||textJumlah.getString().equals("")){
                Alert error=new Alert("Error","Jumlah harus > 0...!!",null,AlertType.ERROR);
                error.setTimeout(Alert.FOREVER);
                display.setCurrent(error);
            }else{
                // Checked only after the amount passes, so with both problems the user sees the
                // amount alert first.
                if(textKdRS.getString().equals("")||textPin.getString().equals("")){
                    Alert error=new Alert("Error","Nomor KD RS & PIN Harus Diisi..!!!",null,AlertType.ERROR);
                    error.setTimeout(Alert.FOREVER);
                    display.setCurrent(error);
                }else{
                    // Format "TRS.<code>.<amount>.<PIN>"; for example, code "R1", amount "50000"
                    // and PIN "1234" give "TRS.R1.50000.1234".
                    isiSmsKeluar="TRS."+textKdRS.getString()+"."+textJumlah.getString()+"."+textPin.getString();
                    frmTS.deleteAll();
                    kirim();
                    textKdRS.setString("");
                    textJumlah.setString("");
                    textPin.setString("");
                    display.setCurrent(list);
                }
            }
        }
    }
    
    // Downline registration form; Back clears all four fields, including the textNo and textPin
    // shared with the top-up form.
    if(disp==frmDftrDL){
        if(command==cmBack){
            frmDftrDL.deleteAll();
            textNama.setString("");
            textAlamat.setString("");
            textNo.setString("");
            textPin.setString("");
            display.setCurrent(list);
        }else if (command==sendCom){
            // Every one of the four fields must be non-empty before anything is sent.
            if(textNama.getString().equals("")||textAlamat.getString().equals("")||textNo.getString().equals("")||textPin.getString().equals("")){
                Alert error=new Alert("Error","Semua Isian Tidak Boleh Kosong...!!",null,AlertType.ERROR);
                error.setTimeout(Alert.FOREVER);
                display.setCurrent(error);
            }else{
                // The name and address are joined with "." as they were typed. A "." inside one of
                // them makes the message hold more parts than the four fields.
                isiSmsKeluar="REG."+textNama.getString()+"."+textAlamat.getString()+"."+textNo.getString()+"."+textPin.getString();
                frmDftrDL.deleteAll();
                kirim();
                textNama.setString("");
                textAlamat.setString("");
                textNo.setString("");
                textPin.setString("");
                // After a registration is sent, the main menu is shown again while the background
                // thread delivers the SMS.
                display.setCurrent(list);
            }
        }
    }
}

/**
 * Calls destroyApp before notifyDestroyed, because the platform does not call destroyApp itself
 * when the MIDlet ends on its own.
 */
public void exitMIDlet(){
    destroyApp(false);
    notifyDestroyed();
}
}
