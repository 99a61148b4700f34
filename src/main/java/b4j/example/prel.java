/*
 * Runs a text query-and-acknowledge exchange with a device over an AsyncStreams connection: it
 * reads settings into main's globals, then writes prepared strings back and checks each
 * acknowledgement, handling one step per incoming message. _prel_messages is called with each
 * received message and runs a new ResumableSub_prel_messages, whose resume switch tests
 * main._comm_stage in ascending order and then looks for the reply it expects. On a match it
 * parses the reply, advances the stage and writes the next query; on a miss it counts in
 * main._comm_retry and resends. Stages 0 to 7 read the pulse length, three 16-entry integer
 * vectors and two cashless values, then call main._display_info; stages 21 to 28 confirm writes
 * and return to 21. Because every call reads and updates the same static fields, the order of
 * incoming messages drives the whole exchange; _prel_serial_message separately joins a list of
 * byte arrays.
 */
package b4j.example;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

/**
 * All members are static; mostCurrent is one shared instance, and ba is the runtime context that
 * resume and Sleep are given.
 */
public class prel
{
	public static prel mostCurrent = new prel();
	public static BA ba;
	public static Common __c;
	public static JFX _fx;
	public static main _main;
	public static dox _dox;
    /**
     * Runs once when the class loads. It builds the FxBA context for this class and registers its
     * subs on it, and under a shell BA it also raises SHELL and CREATE. The four shared references
     * are then cleared; _fx is set later, by _process_globals.
     */
    static
    {
        ba = new FxBA("b4j.example", "b4j.example.prel", null);
        ba.loadHtSubs(prel.class);
        if (ba.getClass().getName().endsWith("ShellBA"))
        {

			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "b4j.example.prel", ba);

        }
        __c = null;
        _fx = null;
        _main = null;
        _dox = null;
    }
    /**
     * Returns the Class itself, since the class has no instance state of its own to hand out.
     */
    public static Class<?> getObject()
    {
        return prel.class;
    }
    /**
     * Entry point for each received message. A new state machine with no parent starts at case 0
     * and runs in this call until it returns, either finished or suspended in a Sleep. Nothing
     * carries over between calls except main._comm_stage, main._comm_retry and the globals the
     * replies are parsed into.
     */
    public static void _prel_messages(final String _lmessage,final AsyncStreams _lastream) throws Exception
    {
        new ResumableSub_prel_messages(null,_lmessage,_lastream).resume(ba, null);
    }
    /**
     * Every local of the routine is a field, so its value survives when resume returns during a
     * Sleep and is later called again; state picks the case to run next.
     */
    public static class ResumableSub_prel_messages extends BA.ResumableSub
    {
        public ResumableSub_prel_messages(b4j.example.prel parent,String _lmessage,AsyncStreams _lastream)
        {
            this.parent = parent;
            this._lmessage = _lmessage;
            this._lastream = _lastream;

        }
        prel parent;
        String _lmessage;
        AsyncStreams _lastream;

        /**
         * Holds the outgoing text; each write sends its UTF-8 bytes.
         */
        String _ltmp_string = "";
        /**
         * _lstart points just past a delimiter and _lend at the next one, so substring(_lstart,
         * _lend) is exactly the number between them.
         */
        int _lstart = 0;
        int _lend = 0;
        /**
         * Index into the 16-entry vectors; a byte holds 0 to 15 without overflow.
         */
        byte _li = 0;
        /**
         * Step and limit of the three parsing loops, kept as fields because each loop spans
         * several passes through the switch.
         */
        int step47;
        int limit47;
        int step66;
        int limit66;
        int step85;
        int limit85;

        // Handles one device reply: each expected answer advances comm_stage and sends
        // the next query, a missing answer is retried up to 5 times before giving up.
        @Override
        public void resume(BA ba, Object[] result) throws Exception
        {
            // Each case sets the next state before it acts, so break moves on within this call and
            // return ends it; states 245 to 258 are loop steps and Sleep continuations.
            while (true) {
switch (this.state) {
case -1:
return;

case 0:
this.state = 1;
_ltmp_string = "";
break;

case 1:
this.state = 16;
// Stage tests are separate checks, not an else chain; a stage that succeeds and returns is not
// tested again until the next message arrives.
if (main._comm_stage==0) { 
this.state = 3;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 15;
// Only the marker is searched for, anywhere in the message; any other text in the reply is ignored
// here.
if (_lmessage.indexOf("aliveack(")!=-1) { 
this.state = 6;
}else {
this.state = 8;
}
break;

case 6:
this.state = 15;
Common.Log("Alive received");
main._text_log.setText(main._text_log.getText()+"* Device is alive");
main._goto_end(true);
// The stage moves to 1 before pulselen? is written, so the device's answer to that query is
// matched by the pulse length test on the next call.
main._comm_stage = 1;
main._comm_retry = 0;
_ltmp_string = "pulselen?";
// Returning ends this call; the next step waits for the device's next message.
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 8:
this.state = 9;
Common.Log("Not alive... retry");
main._text_log.setText(main._text_log.getText()+"* Device no answer on alive check... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 9:
this.state = 14;
// The count rises before this test: starting from 0, misses bring it to 1, 2, 3 and 4 with a
// resend each, and the fifth miss reaches 5 and gives up.
if (main._comm_retry<5) { 
this.state = 11;
}else {
this.state = 13;
}
break;

case 11:
this.state = 14;
_ltmp_string = "alive?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 13:
this.state = 14;
Common.Log("Device is not alive");
main._text_log.setText(main._text_log.getText()+"* Device no answer on alive check... give up");
main._goto_end(true);
// Giving up only clears the counter; comm_stage stays 0, so a later message is still tested as an
// alive reply and the counting starts again.
main._comm_retry = 0;
return;

case 14:
this.state = 15;
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 31;
if (main._comm_stage==1) { 
this.state = 18;
}
break;

case 18:
this.state = 19;
break;

case 19:
this.state = 30;
if (_lmessage.indexOf("pulselen(")!=-1) { 
this.state = 21;
}else {
this.state = 23;
}
break;

case 21:
this.state = 30;
Common.Log("Pulse length received");
main._text_log.setText(main._text_log.getText()+"* Pulse length received");
main._goto_end(true);
_lstart = (int) (0);
_lend = (int) (0);
// The number starts after the first "(": for "pulselen(250)" _lstart is 9 and _lend is 12, giving
// "250".
_lstart = (int) (_lmessage.indexOf("(")+1);
// This takes the first ")" in the message.
_lend = (int) (_lmessage.indexOf(")"));
// Parsing as a double and then casting drops any fraction, so "250.9" stores 250; text that is not
// a number throws NumberFormatException out of resume, before the stage advances.
main._gpulse_len = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
main._comm_stage = 2;
main._comm_retry = 0;
_ltmp_string = "creditnew?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 23:
this.state = 24;
Common.Log("No pulse length... retry");
main._text_log.setText(main._text_log.getText()+"* No pulse length answer... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 24:
this.state = 29;
if (main._comm_retry<5) { 
this.state = 26;
}else {
this.state = 28;
}
break;

case 26:
this.state = 29;
_ltmp_string = "pulselen?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 28:
this.state = 29;
Common.Log("Device is not responding on pulse length");
main._text_log.setText(main._text_log.getText()+"* No pulse length answer... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 29:
this.state = 30;
break;

case 30:
this.state = 31;
break;

case 31:
this.state = 50;
if (main._comm_stage==2) { 
this.state = 33;
}
break;

case 33:
this.state = 34;
break;

case 34:
this.state = 49;
if (_lmessage.indexOf("creditnew(")!=-1) { 
this.state = 36;
}else {
this.state = 42;
}
break;

case 36:
this.state = 37;
Common.Log("Pulse number received");
_lstart = (int) (0);
_lend = (int) (0);
_li = (byte) (0);
main._text_log.setText(main._text_log.getText()+"* Pulse number vector received");
main._goto_end(true);
// Entry 0 ends at the first comma after the "(": for "creditnew(3,..." _lstart is 10, _lend is 11,
// and entry 0 is 3.
_lstart = (int) (_lmessage.indexOf("(")+1);
_lend = (int) (_lmessage.indexOf(",",_lstart));
main._gproduct_new_card[0] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
break;

case 37:
// values 1..14 are comma separated
this.state = 40;
// The loop runs as states: 245 tests _li against the limit, 39 reads one entry starting one past
// the previous comma, and 246 adds the step, so entries 1 to 14 are read in order.
step47 = 1;
limit47 = 14;
_li = (byte) (1);
this.state = 245;
break;

case 245:
this.state = 40;
if ((step47 > 0 && _li <= limit47) || (step47 < 0 && _li >= limit47)) this.state = 39;
break;

case 246:
this.state = 245;
_li = (byte) (0 + _li + step47);
break;

case 39:
this.state = 246;
_lstart = (int) (_lend+1);
_lend = (int) (_lmessage.indexOf(",",_lstart));
// With fewer than 15 commas, indexOf returns -1 and substring throws; the entries already parsed
// stay written and comm_stage is unchanged.
main._gproduct_new_card[_li] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
break;

case 40:
// last value is closed by ")"
this.state = 49;
_lstart = (int) (_lend+1);
_lend = (int) (_lmessage.indexOf(")",_lstart));
// Entry 15 takes the text up to the first ")" after the last comma, so the target array must hold
// at least 16 entries.
main._gproduct_new_card[15] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
main._comm_stage = 3;
main._comm_retry = 0;
_ltmp_string = "creditused?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 42:
this.state = 43;
Common.Log("No pulse number... retry");
main._text_log.setText(main._text_log.getText()+"* Pulse number vector failed... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 43:
this.state = 48;
if (main._comm_retry<5) { 
this.state = 45;
}else {
this.state = 47;
}
break;

case 45:
this.state = 48;
_ltmp_string = "creditnew?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 47:
this.state = 48;
Common.Log("Device is not responding on pulse number");
main._text_log.setText(main._text_log.getText()+"* Pulse number vector failed... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 48:
this.state = 49;
break;

case 49:
this.state = 50;
break;

case 50:
this.state = 69;
if (main._comm_stage==3) { 
this.state = 52;
}
break;

case 52:
this.state = 53;
break;

case 53:
this.state = 68;
if (_lmessage.indexOf("creditused(")!=-1) { 
this.state = 55;
}else {
this.state = 61;
}
break;

case 55:
this.state = 56;
Common.Log("Pulse channel received");
_lstart = (int) (0);
_lend = (int) (0);
_li = (byte) (0);
main._text_log.setText(main._text_log.getText()+"* Pulse channel vector received");
main._goto_end(true);
// Same 16-value layout as the creditnew reply, stored into main._gproduct_used_card.
_lstart = (int) (_lmessage.indexOf("(")+1);
_lend = (int) (_lmessage.indexOf(",",_lstart));
main._gproduct_used_card[0] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
break;

case 56:
this.state = 59;
// Same loop shape as states 245 and 246, using 247 and 248.
step66 = 1;
limit66 = 14;
_li = (byte) (1);
this.state = 247;
break;

case 247:
this.state = 59;
if ((step66 > 0 && _li <= limit66) || (step66 < 0 && _li >= limit66)) this.state = 58;
break;

case 248:
this.state = 247;
_li = (byte) (0 + _li + step66);
break;

case 58:
this.state = 248;
_lstart = (int) (_lend+1);
_lend = (int) (_lmessage.indexOf(",",_lstart));
main._gproduct_used_card[_li] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
break;

case 59:
this.state = 68;
_lstart = (int) (_lend+1);
_lend = (int) (_lmessage.indexOf(")",_lstart));
main._gproduct_used_card[15] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
main._comm_stage = 4;
main._comm_retry = 0;
_ltmp_string = "prices?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 61:
this.state = 62;
Common.Log("No pulse channel... retry");
main._text_log.setText(main._text_log.getText()+"* Pulse channel vector not received... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 62:
this.state = 67;
if (main._comm_retry<5) { 
this.state = 64;
}else {
this.state = 66;
}
break;

case 64:
this.state = 67;
_ltmp_string = "creditused?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 66:
this.state = 67;
Common.Log("Device is not responding on pulse channel");
main._text_log.setText(main._text_log.getText()+"* Pulse channel vector not received... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 67:
this.state = 68;
break;

case 68:
this.state = 69;
break;

case 69:
this.state = 88;
if (main._comm_stage==4) { 
this.state = 71;
}
break;

case 71:
this.state = 72;
break;

case 72:
this.state = 87;
if (_lmessage.indexOf("prices(")!=-1) { 
this.state = 74;
}else {
this.state = 80;
}
break;

case 74:
this.state = 75;
Common.Log("Value peaks received");
_lstart = (int) (0);
_lend = (int) (0);
_li = (byte) (0);
main._text_log.setText(main._text_log.getText()+"* Value peaks vector received");
main._goto_end(true);
_lstart = (int) (_lmessage.indexOf("(")+1);
_lend = (int) (_lmessage.indexOf(",",_lstart));
// Same 16-value layout again, stored into main._gproduct_price; states 249 and 250 drive its loop.
main._gproduct_price[0] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
break;

case 75:
this.state = 78;
step85 = 1;
limit85 = 14;
_li = (byte) (1);
this.state = 249;
break;

case 249:
this.state = 78;
if ((step85 > 0 && _li <= limit85) || (step85 < 0 && _li >= limit85)) this.state = 77;
break;

case 250:
this.state = 249;
_li = (byte) (0 + _li + step85);
break;

case 77:
this.state = 250;
_lstart = (int) (_lend+1);
_lend = (int) (_lmessage.indexOf(",",_lstart));
main._gproduct_price[_li] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
break;

case 78:
this.state = 87;
_lstart = (int) (_lend+1);
_lend = (int) (_lmessage.indexOf(")",_lstart));
main._gproduct_price[15] = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
main._comm_stage = 5;
main._comm_retry = 0;
_ltmp_string = "cslsautovalue?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 80:
this.state = 81;
Common.Log("No value peaks... retry");
main._text_log.setText(main._text_log.getText()+"* Value peaks vector not received... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 81:
this.state = 86;
if (main._comm_retry<5) { 
this.state = 83;
}else {
this.state = 85;
}
break;

case 83:
this.state = 86;
_ltmp_string = "prices?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 85:
this.state = 86;
Common.Log("Device is not responding on value peaks");
main._text_log.setText(main._text_log.getText()+"* Value peaks vector not received... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 86:
this.state = 87;
break;

case 87:
this.state = 88;
break;

case 88:
this.state = 103;
if (main._comm_stage==5) { 
this.state = 90;
}
break;

case 90:
this.state = 91;
break;

case 91:
this.state = 102;
if (_lmessage.indexOf("cslsautovalue(")!=-1) { 
this.state = 93;
}else {
this.state = 95;
}
break;

case 93:
this.state = 102;
Common.Log("Cashless auto value received");
main._text_log.setText(main._text_log.getText()+"* Cashless auto value received");
main._goto_end(true);
_lstart = (int) (0);
_lend = (int) (0);
_lstart = (int) (_lmessage.indexOf("(")+1);
// Takes the first ")" in the whole message, in the same way as the pulse length parse.
_lend = (int) (_lmessage.indexOf(")"));
main._gcslsautovalue = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
main._comm_stage = 6;
main._comm_retry = 0;
_ltmp_string = "cslsautoprodid?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 95:
this.state = 96;
Common.Log("No cashless auto value... retry");
main._text_log.setText(main._text_log.getText()+"* Cashless auto value not received... retry ");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 96:
this.state = 101;
if (main._comm_retry<5) { 
this.state = 98;
}else {
this.state = 100;
}
break;

case 98:
this.state = 101;
_ltmp_string = "cslsautovalue?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 100:
this.state = 101;
Common.Log("Device is not responding on cashless auto value");
main._text_log.setText(main._text_log.getText()+"* Cashless auto value not received... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 101:
this.state = 102;
break;

case 102:
this.state = 103;
break;

case 103:
this.state = 118;
if (main._comm_stage==6) { 
this.state = 105;
}
break;

case 105:
this.state = 106;
break;

case 106:
this.state = 117;
if (_lmessage.indexOf("cslsautoprodid(")!=-1) { 
this.state = 108;
}else {
this.state = 110;
}
break;

case 108:
this.state = 117;
Common.Log("Cashless auto product ID received");
main._text_log.setText(main._text_log.getText()+"* Cashless auto product ID received");
main._goto_end(true);
_lstart = (int) (0);
_lend = (int) (0);
_lstart = (int) (_lmessage.indexOf("(")+1);
_lend = (int) (_lmessage.indexOf(")"));
main._gcslsautoprodid = (int)(Double.parseDouble(_lmessage.substring(_lstart,_lend)));
// This success path breaks instead of returning, so the same call reaches the stage 7 test below
// and goes straight on to main._display_info.
main._comm_stage = 7;
main._comm_retry = 0;
break;

case 110:
this.state = 111;
Common.Log("No cashless auto product ID... retry");
main._text_log.setText(main._text_log.getText()+"* Cashless auto product ID not received... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 111:
this.state = 116;
if (main._comm_retry<5) { 
this.state = 113;
}else {
this.state = 115;
}
break;

case 113:
this.state = 116;
_ltmp_string = "cslsautoprodid?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
// The resend here also breaks rather than returning, so the later stage tests and the unkcmd check
// still run on this message.
break;

case 115:
this.state = 116;
Common.Log("Device is not responding on cashless auto product ID");
main._text_log.setText(main._text_log.getText()+"* Cashless auto product ID not received.. give up");
main._goto_end(true);
main._comm_retry = 0;
break;

case 116:
this.state = 117;
break;

case 117:
this.state = 118;
break;

case 118:
this.state = 121;
if (main._comm_stage==7) { 
this.state = 120;
}
break;

case 120:
this.state = 121;
Common.Log("Display info");
// No test below matches stage 20, so while it holds, messages reach only the unkcmd check.
main._comm_stage = 20;
main._display_info();
return;

case 121:
this.state = 136;
// Stages 21 to 28 are the write phase: each expects the acknowledgement for the string it is
// waiting on and answers with the next prepared string from main.
if (main._comm_stage==21) { 
this.state = 123;
}
break;

case 123:
this.state = 124;
break;

case 124:
this.state = 135;
// At stage 21 the pending write is main._gcredit_new, which is what the retry path resends.
if (_lmessage.indexOf("creditnewok")!=-1) { 
this.state = 126;
}else {
this.state = 128;
}
break;

case 126:
this.state = 135;
Common.Log("Pulse number saved");
main._text_log.setText(main._text_log.getText()+"* Pulse number vector saved");
main._goto_end(true);
// Sleep registers this instance to resume later, the state is then set to 251, and returning gives
// control back; state 251 runs about 50 ms afterwards.
Common.Sleep(ba,this,50);
this.state = 251;
return;

case 251:
this.state = 135;
_ltmp_string = main._gcredit_used;
_lastream.Write(_ltmp_string.getBytes("utf8"));
// The stage advances only in the continuation, after the write, so a message that arrives during
// the pause is still handled as stage 21.
main._comm_stage = 22;
main._comm_retry = 0;
return;

case 128:
this.state = 129;
Common.Log("Pulse number set err... retry");
main._text_log.setText(main._text_log.getText()+"* Pulse number vector not saved... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 129:
this.state = 134;
if (main._comm_retry<5) { 
this.state = 131;
}else {
this.state = 133;
}
break;

case 131:
this.state = 134;
_ltmp_string = main._gcredit_new;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 133:
this.state = 134;
Common.Log("Device is not responding on pulse number set");
main._text_log.setText(main._text_log.getText()+"* Pulse number vector not saved... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 134:
this.state = 135;
break;

case 135:
this.state = 136;
break;

case 136:
this.state = 151;
// Chain of writes: the acknowledgement at 22 sends main._gprices, 23 sends _gpulselen, 24
// _gcsls_auto_prod_id, 25 _gcsls_auto_prod_value, 26 _savesettings and 27 _saveprices; each retry
// resends the string its own stage is waiting on.
if (main._comm_stage==22) { 
this.state = 138;
}
break;

case 138:
this.state = 139;
break;

case 139:
this.state = 150;
if (_lmessage.indexOf("creditusedok")!=-1) { 
this.state = 141;
}else {
this.state = 143;
}
break;

case 141:
this.state = 150;
Common.Log("Pulse channel saved");
main._text_log.setText(main._text_log.getText()+"* Pulse channel vector saved");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 252;
return;

case 252:
this.state = 150;
_ltmp_string = main._gprices;
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_stage = 23;
main._comm_retry = 0;
return;

case 143:
this.state = 144;
Common.Log("Pulse channel set err... retry");
main._text_log.setText(main._text_log.getText()+"* Pulse channel vector not saved... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 144:
this.state = 149;
if (main._comm_retry<5) { 
this.state = 146;
}else {
this.state = 148;
}
break;

case 146:
this.state = 149;
_ltmp_string = main._gcredit_used;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 148:
this.state = 149;
Common.Log("Device is not responding on pulse channel set");
main._text_log.setText(main._text_log.getText()+"* Pulse channel vector not saved... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 149:
this.state = 150;
break;

case 150:
this.state = 151;
break;

case 151:
this.state = 166;
if (main._comm_stage==23) { 
this.state = 153;
}
break;

case 153:
this.state = 154;
break;

case 154:
this.state = 165;
if (_lmessage.indexOf("pricesok")!=-1) { 
this.state = 156;
}else {
this.state = 158;
}
break;

case 156:
this.state = 165;
Common.Log("Target values saved");
main._text_log.setText(main._text_log.getText()+"* Target values vector saved");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 253;
return;

case 253:
this.state = 165;
_ltmp_string = main._gpulselen;
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_stage = 24;
main._comm_retry = 0;
return;

case 158:
this.state = 159;
Common.Log("Target values set err... retry");
main._text_log.setText(main._text_log.getText()+"* Target values vector not saved... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 159:
this.state = 164;
if (main._comm_retry<5) { 
this.state = 161;
}else {
this.state = 163;
}
break;

case 161:
this.state = 164;
_ltmp_string = main._gprices;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 163:
this.state = 164;
Common.Log("Device is not responding on target values set");
main._text_log.setText(main._text_log.getText()+"* Target values vector not saved... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 164:
this.state = 165;
break;

case 165:
this.state = 166;
break;

case 166:
this.state = 181;
if (main._comm_stage==24) { 
this.state = 168;
}
break;

case 168:
this.state = 169;
break;

case 169:
this.state = 180;
if (_lmessage.indexOf("pulselenok")!=-1) { 
this.state = 171;
}else {
this.state = 173;
}
break;

case 171:
this.state = 180;
Common.Log("Pulse len saved");
main._text_log.setText(main._text_log.getText()+"* Pulse length saved");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 254;
return;

case 254:
this.state = 180;
_ltmp_string = main._gcsls_auto_prod_id;
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_stage = 25;
main._comm_retry = 0;
return;

case 173:
this.state = 174;
Common.Log("Pulse len set err... retry");
main._text_log.setText(main._text_log.getText()+"* Pulse length not saved... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 174:
this.state = 179;
if (main._comm_retry<5) { 
this.state = 176;
}else {
this.state = 178;
}
break;

case 176:
this.state = 179;
_ltmp_string = main._gpulselen;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 178:
this.state = 179;
Common.Log("Device is not responding on pulse len set");
main._text_log.setText(main._text_log.getText()+"* Pulse length not saved... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 179:
this.state = 180;
break;

case 180:
this.state = 181;
break;

case 181:
this.state = 196;
if (main._comm_stage==25) { 
this.state = 183;
}
break;

case 183:
this.state = 184;
break;

case 184:
this.state = 195;
if (_lmessage.indexOf("cslsautoprodidok")!=-1) { 
this.state = 186;
}else {
this.state = 188;
}
break;

case 186:
this.state = 195;
Common.Log("Cashless auto product ID saved");
main._text_log.setText(main._text_log.getText()+"* Cashless auto product ID saved");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 255;
return;

case 255:
this.state = 195;
_ltmp_string = main._gcsls_auto_prod_value;
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_stage = 26;
main._comm_retry = 0;
return;

case 188:
this.state = 189;
Common.Log("Cashless auto product ID err... retry");
main._text_log.setText(main._text_log.getText()+"* Cashless auto product ID not saved... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 189:
this.state = 194;
if (main._comm_retry<5) { 
this.state = 191;
}else {
this.state = 193;
}
break;

case 191:
this.state = 194;
_ltmp_string = main._gcsls_auto_prod_id;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 193:
this.state = 194;
Common.Log("Device is not responding cashless auto product ID set");
main._text_log.setText(main._text_log.getText()+"* Cashless auto product ID not saved... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 194:
this.state = 195;
break;

case 195:
this.state = 196;
break;

case 196:
this.state = 211;
if (main._comm_stage==26) { 
this.state = 198;
}
break;

case 198:
this.state = 199;
break;

case 199:
this.state = 210;
if (_lmessage.indexOf("cslsautovalueok")!=-1) { 
this.state = 201;
}else {
this.state = 203;
}
break;

case 201:
this.state = 210;
Common.Log("Cashless auto value saved");
main._text_log.setText(main._text_log.getText()+"* Cashless auto value ID saved");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 256;
return;

case 256:
this.state = 210;
_ltmp_string = main._savesettings;
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_stage = 27;
main._comm_retry = 0;
return;

case 203:
this.state = 204;
Common.Log("Cashless auto value err... retry");
main._text_log.setText(main._text_log.getText()+"* Cashless auto value ID not saved... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 204:
this.state = 209;
if (main._comm_retry<5) { 
this.state = 206;
}else {
this.state = 208;
}
break;

case 206:
this.state = 209;
_ltmp_string = main._gcsls_auto_prod_value;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 208:
this.state = 209;
Common.Log("Device is not responding cashless auto value set");
main._text_log.setText(main._text_log.getText()+"* Cashless auto value ID not saved... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 209:
this.state = 210;
break;

case 210:
this.state = 211;
break;

case 211:
this.state = 226;
if (main._comm_stage==27) { 
this.state = 213;
}
break;

case 213:
this.state = 214;
break;

case 214:
this.state = 225;
if (_lmessage.indexOf("savesettingsok")!=-1) { 
this.state = 216;
}else {
this.state = 218;
}
break;

case 216:
this.state = 225;
Common.Log("Settings saved");
main._text_log.setText(main._text_log.getText()+"* Settings saved to NV");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 257;
return;

case 257:
this.state = 225;
_ltmp_string = main._saveprices;
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_stage = 28;
main._comm_retry = 0;
return;

case 218:
this.state = 219;
Common.Log("Save settings err... retry");
main._text_log.setText(main._text_log.getText()+"* Settings not saved to NV... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 219:
this.state = 224;
if (main._comm_retry<5) { 
this.state = 221;
}else {
this.state = 223;
}
break;

case 221:
this.state = 224;
_ltmp_string = main._savesettings;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 223:
this.state = 224;
Common.Log("Device is not responding on save settings");
main._text_log.setText(main._text_log.getText()+"* Settings not saved to NV... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 224:
this.state = 225;
break;

case 225:
this.state = 226;
break;

case 226:
this.state = 241;
if (main._comm_stage==28) { 
this.state = 228;
}
break;

case 228:
this.state = 229;
break;

case 229:
this.state = 240;
if (_lmessage.indexOf("savepricesok")!=-1) { 
this.state = 231;
}else {
this.state = 233;
}
break;

case 231:
this.state = 240;
Common.Log("Prices saved");
main._text_log.setText(main._text_log.getText()+"* Prices saved to NV");
main._goto_end(true);
main._text_log.setText(main._text_log.getText()+"* All done, good to go!");
main._goto_end(true);
Common.Sleep(ba,this,50);
this.state = 258;
return;

case 258:
this.state = 240;
// The cycle ends back at stage 21, so the next creditnewok reply starts the same write sequence
// again.
main._comm_stage = 21;
main._comm_retry = 0;
return;

case 233:
this.state = 234;
Common.Log("Save prices err... retry");
main._text_log.setText(main._text_log.getText()+"* Prices not saved to NV... retry");
main._goto_end(true);
main._comm_retry = main._comm_retry+1;
break;

case 234:
this.state = 239;
if (main._comm_retry<5) { 
this.state = 236;
}else {
this.state = 238;
}
break;

case 236:
this.state = 239;
_ltmp_string = main._saveprices;
_lastream.Write(_ltmp_string.getBytes("utf8"));
return;

case 238:
this.state = 239;
Common.Log("Device is not responding on save prices");
main._text_log.setText(main._text_log.getText()+"* Prices not saved to NV... give up");
main._goto_end(true);
main._comm_retry = 0;
return;

case 239:
this.state = 240;
break;

case 240:
this.state = 241;
break;

case 241:
this.state = 244;
// Reached only when no earlier branch returned, for example while comm_stage is 6 or 20.
if (_lmessage.indexOf("unkcmd")!=-1) { 
this.state = 243;
}
break;

case 243:
this.state = 244;
_prel_repeat_command(_lastream);
break;

case 244:
// -1 makes the next loop pass hit case -1, which returns.
this.state = -1;
break;

default:
break;
}
            }
        }
    }
// Resends the pending query after the device reported an unknown command.
public static String  _prel_repeat_command(AsyncStreams _lastream) throws Exception{
String _ltmp_string = "";
// Only stages 0 and 1 resend; at any other stage the method writes nothing and just returns the
// empty string.
if (main._comm_stage==0) { 
if (main._comm_retry<5) { 
_ltmp_string = "alive?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
// This uses the same five-try budget, tested before the increment: a count of 4 still resends and
// becomes 5.
main._comm_retry = main._comm_retry+1;
main._text_log.setText(main._text_log.getText()+"* Check if device is alive");
main._goto_end(true);
return "";
 }else {
// Past the limit comm_retry stays at 5, so further calls at this stage keep logging without
// sending.
Common.Log("Device is not answering");
main._text_log.setText(main._text_log.getText()+"* Device is not answering");
main._goto_end(true);
 }
 }
if (main._comm_stage==1) { 
if (main._comm_retry<5) { 
_ltmp_string = "pulselen?";
_lastream.Write(_ltmp_string.getBytes("utf8"));
main._comm_retry = main._comm_retry+1;
main._text_log.setText(main._text_log.getText()+"* Device is not sending pulselen");
main._goto_end(true);
return "";
 }else {
Common.Log("Device is not answering");
main._text_log.setText(main._text_log.getText()+"* Device is not answering");
main._goto_end(true);
 }
 }
return "";
}
// Concatenates all byte arrays of the list into one array.
public static byte[]  _prel_serial_message(List _listdata) throws Exception{
// The first pass only totals the lengths so the result can be allocated once: items {1,2} and {3}
// give a count of 3 and the result {1,2,3}.
int _lcount = 0;
final int limit9 = (int) (_listdata.getSize()-1);
for (int _jj = 0; _jj <= limit9; _jj = (int) (0 + _jj + 1)) {
// Each element is cast to byte[], so any other type throws ClassCastException; an empty list skips
// both loops and yields a zero-length array.
final int limit10 = (int) (((byte[])(_listdata.Get(_jj))).length-1);
for (int _ii = 0; _ii <= limit10; _ii = (int) (0 + _ii + 1)) {
_lcount++;
 }
 }
byte[] _ltmp = new byte[_lcount];
int _lpos = 0;
final int limit18 = (int) (_listdata.getSize()-1);
for (int _jj = 0; _jj <= limit18; _jj = (int) (0 + _jj + 1)) {
byte[] _item = (byte[])(_listdata.Get(_jj));
final int limit19 = (int) (_item.length-1);
for (int _ii = 0; _ii <= limit19; _ii = (int) (0 + _ii + 1)) {
// _lpos carries on across items, so items are joined in list order with no separator.
_ltmp[_lpos] = _item[_ii];
_lpos++;
 }
 }
return _ltmp;
}
/**
 * Creates the JFX instance that the static block left null; the other cleared references are not
 * set here.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
return "";
}
}
