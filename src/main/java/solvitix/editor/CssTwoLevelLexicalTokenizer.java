package solvitix.editor;

import java.util.HashMap;

import solvitix.editor.block.LanguageBlock;
import solvitix.editor.block.LanguageBlockContainer;
import solvitix.editor.block.css.CssLanguageBlockFinder;

import torn.editor.syntax.DefaultTokenSet;
import torn.editor.syntax.TokenSet;
import torn.editor.syntax.Tokenizer;

/*
 * Tokenizer podstawowo Css tworzy listę tokenów należących do css, ale jego zadaniem jest także wykrywanie
 * bloków Palio i tworzenie list tokenów bloków w zależności od tego, jakiego są typu.
 */

public class CssTwoLevelLexicalTokenizer implements Tokenizer<ParagraphContext>{
  
  protected final int tokenTypeCount = 66200;
 
  public final int getMaxTokenType(){
    return Integer.MAX_VALUE;
  }
  
  protected BlockTokenizer blockTokenizer;
  
  protected final HashMap<Integer,String> styleNames = new HashMap<Integer,String>(80);

  protected DefaultTokenSet<ParagraphContext> paragraphFullContext;
  protected ParagraphContext lineParagraphContext;
  
  protected final DefaultTokenSet getParagraphFullContext(){
    DefaultTokenSet _paragraphFullContext = paragraphFullContext.copy();
    paragraphFullContext.clear();
    return(_paragraphFullContext);
  }

  /**
   * NoLanguageDefault odpowiada za wszystkie linie nie należące do żadnego bloku.
   */
  public final static String NoLanguageDefault = "NoLanguageDefault";
  /**
   * PalioDefault odpowiada za style bloków Palio.
   */
  public final static String PalioDefault = "PalioDefault";
  /**
   * SuperPalioDefault odpowiada za style bloków SuperPalio.
   */
  public final static String SuperPalioDefault = "SuperPalioDefault" ;
  /**
   * PalioParameterDefault odpowiada za style bloków parametrycznych Palio.
   */
  public final static String PalioParameterDefault = "PalioParameterDefault" ;
  /**
   * CssDefault odpowiada za style bloków Css.
   */
  public final static String CssDefault = "CssDefault" ;

  /**
   * CssComment odpowiada za style komentarzy Css.
   */
  public final static String CssComment = "CssComment";
  /**
   * CssKeyword odpowiada za style słów kluczowych Css.
   */
  public final static String CssKeyword = "CssKeyword";
  /**
   * CssUnit odpowiada za style jednostek (px, in, cm).
   */
  public final static String CssUnit = "CssUnit";
  /**
   * CssColor odpowiada za style kolorów w Css.
   */
  public final static String CssColor = "CssColor";
  /**
   * CssNumber odpowiada za style liczb w Css.
   */
  public final static String CssNumber = "CssNumber";

  /**
   * PalioComment odpowiada za style komentarzy w bloku Palio.
   */
  public final static String PalioComment = "PalioComment";
  /**
   * PalioOperator odpowiada za style operatorów w bloku Palio.
   */
  public final static String PalioOperator = "PalioOperator";
  /**
   * PalioTypes odpowiada za style typów danych w bloku Palio.
   */
  public final static String PalioTypes = "PalioTypes";
  /**
   * PalioObjectReference odpowiada za style referencyjnych obiektów (np. $test) w bloku Palio.
   */
  public final static String PalioObjectReference = "PalioObjectReference";
  /**
   * PalioObjectCode odpowiada za style kodowych obiektów (np. &test) w bloku Palio.
   */
  public final static String PalioObjectCode = "PalioObjectCode";
  /**
   * PalioMethod odpowiada za style metod w bloku Palio.
   */
  public final static String PalioMethod = "PalioMethod";
  /**
   * PalioParameterDate odpowiada za style dat w bloku parametrycznym Palio.
   */
  public final static String PalioParameterDate = "PalioParameterDate";
  /**
   * PalioParameterNumber odpowiada za style liczb w bloku parametrycznym Palio.
   */
  public final static String PalioParameterNumber = "PalioParameterNumber";
  /**
   * PalioParameterKeyword odpowiada za style słów kluczowych w bloku parametrycznym Palio.
   */
  public final static String PalioParameterKeyword = "PalioParameterKeyword";
  /**
   * PalioParameterComma odpowiada za style przecinków w bloku parametrycznym Palio.
   */
  public final static String PalioParameterComma = "PalioParameterComma";
  /**
   * PalioGlobalVariable odpowiada za style zmiennych globalnych w bloku Palio.
   */
  public final static String PalioGlobalVariable = "PalioGlobalVariable";
  /**
   * PalioLocalVariable odpowiada za style zmiennych lokalnych w bloku Palio.
   */
  public final static String PalioLocalVariable = "PalioLocalVariable";

  /**
   * Informacje na temat styli dla zmiennych blokowych.
   * Default - bez zmiany.
   * Przedrostek Palio - blok Palio.
   * Przedrostek Parameter - blok parametryczny Palio.
   */
  public CssTwoLevelLexicalTokenizer(){
    styleNames.put(1,NoLanguageDefault);

    styleNames.put(8025,PalioDefault);      
    styleNames.put(26079,"StringDefault");
    styleNames.put(28085,SuperPalioDefault);
    styleNames.put(14043,"StringDefault");
    styleNames.put(16049,"StringDefault");
    styleNames.put(20061,"StringDefault");
    styleNames.put(64193,"RegexDefault");
        
    // blok Css
    styleNames.put(58175,CssDefault);
    styleNames.put(52157,"corrector");
    styleNames.put(58184,CssComment);
    styleNames.put(58190,CssKeyword);
    styleNames.put(58206,CssUnit);
    styleNames.put(58208,CssColor);
    styleNames.put(58210,CssNumber);
    
    // blok SuperPalio
    styleNames.put(28094,PalioComment);
    styleNames.put(28160,PalioOperator);
    styleNames.put(28108,PalioTypes);
    styleNames.put(28100,PalioObjectReference);
    styleNames.put(28101,PalioObjectCode);
    styleNames.put(28125,PalioMethod);
    styleNames.put(28126,PalioMethod);
    styleNames.put(28129,PalioGlobalVariable);
    styleNames.put(28128,PalioLocalVariable);
    
    // blok Palio
    styleNames.put(8034,PalioComment);
    styleNames.put(8071,PalioOperator);
    styleNames.put(8088,PalioTypes);
    styleNames.put(8040,PalioObjectReference);
    styleNames.put(8041,PalioObjectCode);
    styleNames.put(8045,PalioMethod);
    styleNames.put(8046,PalioMethod);
    styleNames.put(8049,PalioGlobalVariable);
    styleNames.put(8048,PalioLocalVariable);

    // blok Parameter Palio
    styleNames.put(26104,PalioTypes);
    styleNames.put(26108,PalioParameterDate);
    styleNames.put(26111,PalioParameterKeyword);
    styleNames.put(26110,PalioParameterNumber);
    styleNames.put(26127,PalioParameterComma);
      
    blockTokenizer = new BlockTokenizer();
  }
    
  /**
   * Tworzy listę tokenów dla przetwarzanej linii.
   *
   * @param lineContext aktualny kontekst stylu dla przetwarzanej linii
   * @param text tekst podany do przetworzenia
   * @param offset pozycja początku przetwarzanego tekstu
   * @param length długość przetwarzanego tekstu
   * @return poskładana lista tokenów
   */
  public TokenSet<ParagraphContext> tokenizeLine(ParagraphContext lineContext, char[] text, int offset, int length){
    ParagraphContext paragraphContext;

    if(lineContext == null){
      paragraphContext = new ParagraphContext();
    } else {
      paragraphContext = lineContext;
    }

    paragraphFullContext = new DefaultTokenSet<ParagraphContext>();
    lineParagraphContext = new ParagraphContext(paragraphContext);
    CssLanguageBlockFinder editLanguageBlockFinder = new CssLanguageBlockFinder();

    LanguageBlockContainer blocks = (LanguageBlockContainer)editLanguageBlockFinder.findBlocks(lineParagraphContext, text, offset, length, 58175);
    
    blockTokenizer.changeCommentBlocksIntoCommentTokens(blocks);

    TokenizeBlocks(text,blocks);
    
    if((paragraphFullContext.getTokenCount() - 1) >= 0){
      length -= paragraphFullContext.getTokenEndOffset(paragraphFullContext.getTokenCount() - 1);
    }

    if(length > 0){
      paragraphFullContext.safeAddToken(length, 0);
    }
    
    if(paragraphFullContext.getState() == null){
      paragraphFullContext.setState(new ParagraphContext());
    }
    //przekazuję informację o ostatnim LanguageType
    paragraphFullContext.getState().setLastContextType(lineParagraphContext.getLastContextType());
    paragraphFullContext.getState().setServerLexerContext(lineParagraphContext.getServerLexerContext());
    paragraphFullContext.getState().setBrowserLexerContext(lineParagraphContext.getBrowserLexerContext());
    paragraphFullContext.getState().setEscapeChar(lineParagraphContext.getEscapeChar());
    paragraphFullContext.getState().setParameterDepth(lineParagraphContext.getParameterDepth());
    
    return(paragraphFullContext);
  }
  
  /**
   * Tokenizer dla bloków testowych, nie analizuje ich zawartości.
   */
  private void TestTokenizeBlocks(char text[], LanguageBlockContainer blocks){
    for(LanguageBlock block : blocks){
      paragraphFullContext.safeAddToken(block.getBlockLenth(), block.getLanguageType());
    }
  }

  private void TokenizeBlocks(char text[], LanguageBlockContainer blocks){
    for(LanguageBlock block : blocks){
      if(block.getLanguageType() == 8025){
        blockTokenizer.tokenizePalioBlock(text, block, paragraphFullContext);
      } else if(block.getLanguageType() == 26079){
        blockTokenizer.tokenizePalioParameterBlock(text, block, paragraphFullContext);
      } else if(block.getLanguageType() == 58175){
        blockTokenizer.tokenizeCssBlock(text, block, paragraphFullContext);
      } else if(block.getLanguageType() == 28085){
        blockTokenizer.tokenizeSuperPalioBlock(text, block, paragraphFullContext);
      } else{
        paragraphFullContext.safeAddToken(block.getBlockLenth(), block.getLanguageType());
      }
    }
  }
  
  /**
   * Dobiera odpowiadający typowi styl dla obiektów z listy tokenów liniowych.
   */
  public String getStyleName(int tokenType) throws IndexOutOfBoundsException{
    if(tokenType < 0 || tokenType >= tokenTypeCount){
      throw(new IllegalArgumentException("Bad token type"));
    }
    String styleName = styleNames.get(tokenType);
    if(styleName == null){  
      if(tokenType < 10030 && tokenType > 8030){
        styleName = PalioDefault;
      }else if(tokenType < 28084 && tokenType > 26084){
        styleName = PalioParameterDefault;
      }else if(tokenType < 60180 && tokenType > 58180){
        styleName = CssDefault;
      }else if(tokenType < 30090 && tokenType > 28090){
        styleName = SuperPalioDefault;
      }else styleName = "Default";
    }
    return(styleName);
  }
    
    /** Dodaje pojedynczy token, o ile ma dodatnią długość.
     * @param length Długość tokena
     * @param type Typ tokena
     */
  protected void addToken(int length, int type){
    if(length > 0){
      paragraphFullContext.safeAddToken(length, type);
    }
  }

  public String toString(){
    return("GroovyTwoLevelLexicalTokenizer[]");
  }
}
