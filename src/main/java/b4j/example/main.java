/*
 * Runs a JavaFX form that reads and writes a vending device's settings over a serial port. start
 * resets the globals of main, dox and prel, then _appstart lays out sixteen product rows of
 * new-card credit, used-card credit and price fields, the port and single-value fields, three
 * buttons and a log area. Connect hooks AsyncStreams to the opened port. Read sends alive? at
 * stage 0; Write builds command texts from the fields and sends creditnew(...) at stage 21.
 * Incoming chunks collect until the 100 ms timer fires, then they are joined, decoded and handed
 * with the stream to prel._prel_messages.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper;
import anywheresoftware.b4j.serial.Serial;

public class main extends javafx.application.Application
{
	public static main mostCurrent = new main();
	public static BA ba;
	public static Common __c;
	public static JFX _fx;
	public static Form _mainform;
	/**
	 * Current step of an exchange with the device: Read starts it at 0 and Write at 21, and each
	 * also zeroes _comm_retry.
	 */
	public static int _comm_stage;
	public static int _comm_retry;
	public static int _gpulse_len;
	public static int _gcslsautovalue;
	public static int _gcslsautoprodid;
	/**
	 * One slot per product row, index 0 being product 1, sized 16 to match the 0..15 loops in
	 * _appstart, _btn_write_click and _display_info.
	 */
	public static int[] _gproduct_new_card;
	public static int[] _gproduct_used_card;
	public static int[] _gproduct_price;
	/**
	 * Command texts assembled by _btn_write_click; of these it sends only _gcredit_new itself, and
	 * the rest stay here for later steps.
	 */
	public static String _gcredit_new;
	public static String _gcredit_used;
	public static String _gprices;
	public static String _gpulselen;
	public static String _gcsls_auto_prod_id;
	public static String _gcsls_auto_prod_value;
	public static String _savesettings;
	public static String _saveprices;
	public static TextAreaWrapper _text_log;
	public static TextFieldWrapper _txt_port;
	public static ButtonWrapper _btn_connect;
	public static ButtonWrapper _btn_read;
	public static ButtonWrapper _btn_write;
	public static TextFieldWrapper[] _txt_credit_new;
	public static TextFieldWrapper[] _txt_credit_used;
	public static TextFieldWrapper[] _txt_price;
	public static TextFieldWrapper _txt_pulse_len;
	public static TextFieldWrapper _txt_csls_auto_value;
	public static TextFieldWrapper _txt_csls_auto_prod_id;
	public static Serial _serial1;
	public static AsyncStreams _astream;
	public static List _lst_chunks;
	public static Timer _tmr_serial;
	public static dox _dox;
	public static prel _prel;
    static
    {
        // loadHtSubs lets event names such as btn_read_click and tmr_serial_tick reach the
        // matching underscore subs of this class.
        ba = new FxBA("b4j.example", "b4j.example.main", null);
        ba.loadHtSubs(main.class);
        __c = null;
        _dox = null;
        _prel = null;
    }
    public static void main(String[] args)
    {
        launch(args);
    }
    @Override
    public void start(javafx.stage.Stage stage) throws Exception
    {
        // All three modules' globals must exist before _appstart, which fills the arrays and
        // initializes the wrappers that _process_globals creates.
        _process_globals();
        dox._process_globals();
        prel._process_globals();
        Form _form1 = new Form();
        _form1.initWithStage(stage, 900, 560);
        _appstart(_form1, getParameters().getRaw().toArray(new String[0]));
    }
    public static Class<?> getObject()
    {
        return main.class;
    }
/**
 * Places every control at fixed pixel positions and keeps the fields in globals; product row i
 * sits at top 40 + i*28, so the sixteenth row (i = 15) is at 460.
 */
public static String  _appstart(Form _form1,String[] _args) throws Exception{
int _li = 0;
_mainform = _form1;
_mainform.setTitle("Vending device settings");
_add_label("Product",10,10);
_add_label("creditnew",70,10);
_add_label("creditused",150,10);
_add_label("prices",230,10);
{
final int step6 = 1;
final int limit6 = (int) (15);
_li = (int) (0) ;
for (;_li <= limit6 ;_li = _li + step6 ) {
_add_label(BA.NumberToString(_li+1),10,40+_li*28);
_txt_credit_new[_li] = _add_field(70,40+_li*28,70);
_txt_credit_used[_li] = _add_field(150,40+_li*28,70);
_txt_price[_li] = _add_field(230,40+_li*28,70);
 }
};
_add_label("Serial port",330,10);
_txt_port = _add_field(420,10,200);
if (_args.length>0) { 
_txt_port.setText(_args[(int) (0)]);
 };
_btn_connect = _add_button("Connect","btn_connect",630,10);
_btn_read = _add_button("Read","btn_read",330,45);
_btn_write = _add_button("Write","btn_write",430,45);
_add_label("Pulse length",330,85);
_txt_pulse_len = _add_field(500,85,80);
_add_label("Cashless auto value",330,115);
_txt_csls_auto_value = _add_field(500,115,80);
_add_label("Cashless auto product ID",330,145);
_txt_csls_auto_prod_id = _add_field(500,145,80);
_text_log.Initialize(ba,"text_log");
_mainform.getRootPane().AddNode((javafx.scene.Node)(_text_log.getObject()),330,180,560,365);
// Both must be ready before any serial data arrives; the timer stays off until _astream_newdata
// turns it on.
_lst_chunks.Initialize();
_tmr_serial.Initialize(ba,"tmr_serial",(long) (100));
_mainform.Show();
return "";
}
public static String  _add_label(String _ltext,double _lleft,double _ltop) throws Exception{
LabelWrapper _llabel = null;
_llabel = new LabelWrapper();
_llabel.Initialize(ba,"");
_llabel.setText(_ltext);
_mainform.getRootPane().AddNode((javafx.scene.Node)(_llabel.getObject()),_lleft,_ltop,170,25);
return "";
}
public static TextFieldWrapper  _add_field(double _lleft,double _ltop,double _lwidth) throws Exception{
TextFieldWrapper _lfield = null;
_lfield = new TextFieldWrapper();
_lfield.Initialize(ba,"");
_mainform.getRootPane().AddNode((javafx.scene.Node)(_lfield.getObject()),_lleft,_ltop,_lwidth,25);
return _lfield;
}
/**
 * The event name given here picks the sub the button calls, e.g. btn_read leads to
 * _btn_read_click.
 */
public static ButtonWrapper  _add_button(String _ltext,String _levent,double _lleft,double _ltop) throws Exception{
ButtonWrapper _lbutton = null;
_lbutton = new ButtonWrapper();
_lbutton.Initialize(ba,_levent);
_lbutton.setText(_ltext);
_mainform.getRootPane().AddNode((javafx.scene.Node)(_lbutton.getObject()),_lleft,_ltop,90,25);
return _lbutton;
}
public static String  _btn_connect_click() throws Exception{
try {
// Any failure in Open, SetParams or the stream setup lands in the catch below, which logs the
// message instead of rethrowing.
_serial1.Open(_txt_port.getText());
_serial1.SetParams((int) (9600),(int) (8),(int) (1),(int) (0));
_astream.Initialize(ba,_serial1.GetInputStream(),_serial1.GetOutputStream(),"astream");
Common.Log("Connected to "+_txt_port.getText());
_text_log.setText(_text_log.getText()+"* Serial port "+_txt_port.getText()+" connected");
_goto_end(true);
} 
       catch (Exception e14) {
Common.Log("Can't open port "+_txt_port.getText()+": "+e14.getMessage());
_text_log.setText(_text_log.getText()+"* Can't open serial port "+_txt_port.getText()+": "+e14.getMessage());
_goto_end(true);
};
return "";
}
public static String  _btn_read_click() throws Exception{
// Zeroing stage and retry makes every press start the exchange afresh, whatever state an earlier
// one was left in.
_comm_stage = (int) (0);
_comm_retry = (int) (0);
Common.Log("Check if device is alive");
_text_log.setText(_text_log.getText()+"* Check if device is alive");
_goto_end(true);
// Only the first message goes out here; the rest of the exchange is driven by replies through the
// timer and prel.
_astream.Write("alive?".getBytes("utf8"));
return "";
}
/**
 * Builds all six set-commands from the field texts as they stand, with no checks; e.g. credit
 * fields 20..35 give creditnew(20,21,...,35), and a blank field leaves an empty slot as in 22,,24.
 */
public static String  _btn_write_click() throws Exception{
int _li = 0;
_gcredit_new = "creditnew(";
_gcredit_used = "creditused(";
_gprices = "prices(";
{
final int step5 = 1;
final int limit5 = (int) (15);
_li = (int) (0) ;
for (;_li <= limit5 ;_li = _li + step5 ) {
if (_li>0) { 
_gcredit_new = _gcredit_new+",";
_gcredit_used = _gcredit_used+",";
_gprices = _gprices+",";
 };
_gcredit_new = _gcredit_new+_txt_credit_new[_li].getText();
_gcredit_used = _gcredit_used+_txt_credit_used[_li].getText();
_gprices = _gprices+_txt_price[_li].getText();
 }
};
_gcredit_new = _gcredit_new+")";
_gcredit_used = _gcredit_used+")";
_gprices = _gprices+")";
_gpulselen = "pulselen("+_txt_pulse_len.getText()+")";
_gcsls_auto_prod_id = "cslsautoprodid("+_txt_csls_auto_prod_id.getText()+")";
_gcsls_auto_prod_value = "cslsautovalue("+_txt_csls_auto_value.getText()+")";
_savesettings = "savesettings";
_saveprices = "saveprices";
// Stage 21 marks the creditnew command as sent and awaiting its reply.
_comm_stage = (int) (21);
_comm_retry = (int) (0);
Common.Log("Write settings");
_text_log.setText(_text_log.getText()+"* Write settings to device");
_goto_end(true);
_astream.Write(_gcredit_new.getBytes("utf8"));
return "";
}
public static String  _astream_newdata(byte[] _buffer) throws Exception{
// Chunks are gathered until the line has been quiet for the timer's interval.
_lst_chunks.Add((Object)(_buffer));
// Stopping before starting restarts the interval from this chunk: chunks at 0, 40 and 90 ms give
// one tick at about 190 ms.
_tmr_serial.setEnabled(false);
_tmr_serial.setEnabled(true);
return "";
}
public static String  _tmr_serial_tick() throws Exception{
byte[] _lbytes = null;
String _lmessage = "";
// Switching off first makes each burst of chunks yield one tick.
_tmr_serial.setEnabled(false);
_lbytes = prel._prel_serial_message(_lst_chunks);
_lmessage = Common.BytesToString(_lbytes,(int) (0),_lbytes.length,"utf8");
// Clearing before the reply is handled keeps these chunks out of the next message.
_lst_chunks.Clear();
Common.Log("Received: "+_lmessage);
prel._prel_messages(_lmessage,_astream);
return "";
}
/**
 * Shows each stored device value as decimal text, the 16 product rows and the single fields, then
 * notes it in the log.
 */
public static String  _display_info() throws Exception{
int _li = 0;
_txt_pulse_len.setText(BA.NumberToString(_gpulse_len));
{
final int step3 = 1;
final int limit3 = (int) (15);
_li = (int) (0) ;
for (;_li <= limit3 ;_li = _li + step3 ) {
_txt_credit_new[_li].setText(BA.NumberToString(_gproduct_new_card[_li]));
_txt_credit_used[_li].setText(BA.NumberToString(_gproduct_used_card[_li]));
_txt_price[_li].setText(BA.NumberToString(_gproduct_price[_li]));
 }
};
_txt_csls_auto_value.setText(BA.NumberToString(_gcslsautovalue));
_txt_csls_auto_prod_id.setText(BA.NumberToString(_gcslsautoprodid));
_text_log.setText(_text_log.getText()+"* Settings read from device are displayed");
_goto_end(true);
return "";
}
/**
 * Log lines are written without a line end; passing true appends one, and the zero-length
 * selection at the end then puts the caret after the last character.
 */
public static String  _goto_end(boolean _lnewline) throws Exception{
if (_lnewline) { 
_text_log.setText(_text_log.getText()+Common.CRLF);
 };
_text_log.SetSelection(_text_log.getText().length(),(int) (0));
return "";
}
/**
 * Gives every global a fresh value; the wrappers and arrays made here stay empty until _appstart
 * initializes and fills them, so this must run first.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_mainform = new Form();
_comm_stage = 0;
_comm_retry = 0;
_gpulse_len = 0;
_gcslsautovalue = 0;
_gcslsautoprodid = 0;
_gproduct_new_card = new int[(int) (16)];
_gproduct_used_card = new int[(int) (16)];
_gproduct_price = new int[(int) (16)];
_gcredit_new = "";
_gcredit_used = "";
_gprices = "";
_gpulselen = "";
_gcsls_auto_prod_id = "";
_gcsls_auto_prod_value = "";
_savesettings = "";
_saveprices = "";
_text_log = new TextAreaWrapper();
_txt_credit_new = new TextFieldWrapper[(int) (16)];
_txt_credit_used = new TextFieldWrapper[(int) (16)];
_txt_price = new TextFieldWrapper[(int) (16)];
_serial1 = new Serial();
_astream = new AsyncStreams();
_lst_chunks = new List();
_tmr_serial = new Timer();
return "";
}
}
